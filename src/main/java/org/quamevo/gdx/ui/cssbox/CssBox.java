/*
 * Renders an HTML document as an interactive user-interface component and turns mouse and keyboard
 * input into DOM attribute changes and callbacks. The document is fetched through the asset
 * manager, parsed, localized and bound to a property set. CSSBox then lays it out at a chosen
 * size, and the renderer hands back the interactive, captured and behavioured elements. A frame
 * runs startNewFrame, possiblyLoadDocument, possiblyApplyBindings (at most once), then
 * calculatePreferredRenderSize or drawToRenderer, which reuses a cached DOMAnalyzer until the
 * document, a stylesheet, the inline styles or the UI scale change. Input handlers and callbacks
 * write hover, focus, active, checked, selected and open attributes through possiblySetAttribute
 * and possiblyRemoveAttribute, whose change flags make hasUnderlyingDataChanged ask for a redraw
 * until markCssBoxAsFullyRedrawn clears them.
 */
package org.quamevo.gdx.ui.cssbox;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Disposable;

import cz.vutbr.web.css.MediaSpec;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.script.ScriptException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.fit.cssbox.css.CSSNorm;
import org.fit.cssbox.css.DOMAnalyzer;
import org.fit.cssbox.layout.Dimension;
import org.fit.cssbox.layout.Engine;
import org.fit.cssbox.render.BoxRenderer;
import org.quamevo.adaptory.GameControls;
import org.quamevo.adaptory.game.HasZIndex;
import org.quamevo.adaptory.gdx.OniAssetManager;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.PointTranslator;
import org.quamevo.adaptory.script.GroovyEngine;
import org.quamevo.adaptory.script.NoDuplicateBindings;
import org.quamevo.adaptory.util.Callbacks;
import org.quamevo.adaptory.util.DimensionInt;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.LatencyCounter;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.ReadOnlyProperties;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.quamevo.adaptory.xml.BetterElement;
import org.quamevo.adaptory.xml.DocumentPrinter;
import org.quamevo.gdx.app.ScalableUserInterfaceApplication;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.OffscreenCanvasArea;
import org.quamevo.gdx.geometry.OffscreenCanvasPoint;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.geometry.ScreenPoint;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.mouse.MouseCursorSource;
import org.quamevo.gdx.ui.Alert;
import org.quamevo.gdx.ui.Confirm;
import org.quamevo.gdx.ui.ContextSensitiveUserInterfaceComponent;
import org.quamevo.gdx.ui.Dropdown;
import org.quamevo.gdx.ui.ElementAttributes;
import org.quamevo.gdx.ui.NotValidHtmlException;
import org.quamevo.gdx.ui.SafeInteractiveElementReference;
import org.quamevo.gdx.ui.ViewportResizeListener;
import org.quamevo.gdx.ui.buffer.DrawResult;
import org.quamevo.gdx.ui.buffer.InteractiveBufferedComponent;
import org.quamevo.gdx.ui.buffer.ScrollableBufferedTexture;
import org.quamevo.gdx.ui.buffer.VirtualGLContext;
import org.quamevo.gdx.ui.cssbox.jstyleparser.SupportedCSS3Extender;
import org.quamevo.gdx.ui.input.HasElementDropdown;
import org.quamevo.gdx.ui.input.HasElementTooltip;
import org.quamevo.gdx.ui.input.HasSimpleTooltip;
import org.quamevo.gdx.ui.input.InputBehaviour;
import org.quamevo.gdx.ui.input.InputButton;
import org.quamevo.gdx.ui.input.ScreenInputElement;
import org.quamevo.gdx.ui.input.ScreenInputProcessor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@NonNullByDefault
public class CssBox extends InteractiveBufferedComponent<CssBoxData>
        implements ViewportResizeListener, ContextSensitiveUserInterfaceComponent,
        HasSimpleTooltip, HasElementTooltip,
        HasElementDropdown, StoresHtmlDocumentElementAttributes, MouseCursorSource, HasZIndex, DrawResultForCssBoxInstance.CssBoxReference,
        Disposable {

    private static final GdxLog log = GdxLog.newLog(CssBox.class);

    private final UserInterfaceApplication game;
    private final OniFilename filename;
    private final URL url;
    /**
     * Property set that the bindings read and that groovy callbacks write through updateProperty
     * and markPropertiesDirty; its dirty flag is one of the triggers in
     * needsRebindingFromManagedProperties, and markUnderlyingDataAsUpdated marks it clean.
     */
    private final DirtyProperties managedProperties;
    /**
     * Applies property bindings to the parsed document on each bound frame and reports whether a
     * relayout is needed; the range-drag callback also sets input values through it.
     */
    protected final DocumentPropertiesBinder binder;

    @Deprecated
    public DocumentPropertiesBinder getDocumentPropertiesBinder() {
        return binder;
    }
    /**
     * Named handlers reached from attribute callbacks written as callback:label. The same map goes
     * to the groovy bindings and to a confirm dialog as its fallback handlers, so one label serves
     * all three paths.
     */
    private final RequiringHashMap<String, Callback> eventHandlers = new RequiringHashMap<>();

    /**
     * Kept as a field so that dispose can unregister the same instance that the constructor
     * registered.
     */
    private final UserInterfaceApplication.KeyBindingsChangedCallback keyBindingsChangedCallback;

    public void clearEventHandlers() {
        eventHandlers.clear();
    }

    public void addEventHandler(String label, Callback callback) {
        // Adds under the label with putUnique rather than a plain put; removeEventHandler or
        // clearEventHandlers frees a label again.
        eventHandlers.putUnique(label, callback);
    }

    public boolean removeEventHandler(String label) {
        return eventHandlers.remove(label) != null;
    }

    public RequiringHashMap<String, Callback> getEventHandlers() {
        return eventHandlers;
    }

    /**
     * Defaults to non-blocking, so possiblyLoadDocument makes one load attempt per call and does
     * not wait for the asset.
     */
    public CssBox(UserInterfaceApplication game, String filename, DirtyProperties properties) {
        this(game, filename, properties, false);
    }

    public CssBox(UserInterfaceApplication game, String filename, DirtyProperties properties, boolean isBlocking) {
        this(game, new OniFilename(filename), properties, isBlocking);
    }

    public CssBox(UserInterfaceApplication game, OniFilename filename, DirtyProperties properties) {
        this(game, filename, properties, false);
    }


    /**
     * Registers this component with the application as a viewport resize listener, a mouse cursor
     * source and a key-binding listener; dispose removes all three, so each instance must be
     * disposed. The URL derived from the filename is the base URL for both parsing and the
     * DOMAnalyzer.
     */
    public CssBox(UserInterfaceApplication game, OniFilename filename, DirtyProperties properties, boolean isBlocking) {
        super(game, isBlocking);
        this.game = game;
        this.filename = filename;
        this.managedProperties = properties;

        this.url = filename.toURL();

        // The binder receives this component so that bindings can reach back into it.
        this.binder = new DocumentPropertiesBinder(game, game.getCssBoxApplicationBindings(), this);
        // Starts at the current locale, so hasGameLocaleChanged stays false until the locale
        // actually changes; the first load is forced anyway because singleDocument is still null.
        this.lastBoundLocale = game.getControls().getLocale();

        game.addViewportResizeListener(this);
        game.addMouseCursorSource(this);

        // Default handlers are added before any document exists, so their labels are already in
        // eventHandlers when the first callbacks run.
        DefaultCssBoxEventHandlers.addDefaultClickHandlersTo(game, this);

        // A key-binding change only raises a flag. needsDocumentReload then reports it, and the
        // next loadDocument reparses the document and clears the flag.
        this.keyBindingsChangedCallback = new UserInterfaceApplication.KeyBindingsChangedCallback() {
            @Override
            public void call(UserInterfaceApplication game) {
                needsInputBehaviourRebinding = true;
            }
        };
        game.addOnKeyBindingsChangedCallback(this.keyBindingsChangedCallback);
    }

    @Override
    public void dispose() {
        // Undoes each registration made in the constructor before the superclass releases its own
        // resources.
        game.removeOnKeyBindingsChangedCallback(keyBindingsChangedCallback);
        game.removeViewportResizeListener(this);
        game.removeMouseCursorSource(this);

        super.dispose();
    }

    @Deprecated
    public static URL getFileHandleURL(String path) {
        try {
            // Builds a file: URL by string formatting, so the path is not escaped; a
            // MalformedURLException is rethrown as IllegalArgumentException with the path in the
            // message.
            return new URL(SafeStringFormatter.stringFormat("file://%s", path));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Could not create URL for %s: %s", path, e.getMessage()), e);
        }
    }

    /**
     * The only parsed document. loadDocument replaces it as a whole on each reparse, and it is
     * null until the first load.
     */
    private @Nullable Document singleDocument = null;

    public Document internalRequireDocument() {
        // Throws when no document has been loaded yet rather than returning null.
        return NullUtils.requireNonNull(singleDocument);
    }

    public void internalSetDocument(@Nullable Document document) {
        this.singleDocument = document;
    }

    /**
     * Set by any effective attribute write or removal, by a reparse and by a binding pass that
     * needed a relayout; only markCssBoxAsFullyRedrawn clears it. While set,
     * hasDocumentHadAnyDocumentAttributesChanged reports a change.
     */
    private boolean hasAnyInteractiveElementsChanged = false;
    /**
     * Raised on reparse and on relayout by the bindings; it also keeps possiblyUpdateLatestTooltip
     * from skipping its work.
     */
    private boolean hasAnyDocumentElementBeenAddedOrRemoved = false;

    /**
     * Locale the current document was parsed and localized with; compared on each check so a
     * language switch forces a reparse.
     */
    private Locale lastBoundLocale;

    /**
     * Any one reason forces a reload, checked in a fixed order: no document yet, the asset still
     * not loaded, a locale change, a key-binding change, or the asset manager marking the file for
     * reload. hasUnderlyingDataChanged also calls this, so every reason here also asks for a
     * redraw.
     */
    public boolean needsDocumentReload() {
        if (singleDocument == null) {
            return true;
        }
        if (!isDocumentLoaded()) {
            return true;
        }
        if (hasGameLocaleChanged()) {
            return true;
        }
        if (this.needsInputBehaviourRebinding) {
            return true;
        }
        if (game.requireAssetManager().shouldReload(filename)) {
            return true;
        }
        return false;
    }

    private boolean hasGameLocaleChanged() {
        if (!game.getControls().getLocale().equals(lastBoundLocale)) {
            return true;
        }
        return false;
    }

    /**
     * Set by the key-binding callback and cleared in loadDocument after a reparse, which keeps
     * input behaviours in step with the current key bindings.
     */
    private boolean needsInputBehaviourRebinding = false;

    public void internalSetNeedsInputBehaviourRebinding(boolean b) {
        this.needsInputBehaviourRebinding = b;
    }

    /**
     * Guards possiblyApplyBindings against a second call in the same frame, and lets
     * drawToRenderer and calculatePreferredRenderSize refuse to run before binding.
     */
    private boolean hasAppliedBindingsThisFrame = false;

    public static final boolean REMOVE_FOCUS_FOR_ELEMENTS_NO_LONGER_PRESENT_AFTER_RENDER = true;

    /**
     * This is called at the start of the frame, so that the bindings can be applied again.
     */
    public void startNewFrame() {
        // Must run before possiblyApplyBindings in every frame; without it the next binding call
        // throws because the flag is still set from the previous frame.
        this.hasAppliedBindingsThisFrame = false;
    }

    /**
     * The browser-emulator CssBox has a lot of small quirks that aren't functionality, but are just
     * 'my DOM should have this state', so we apply these from the properties.
     */
    private void applyAnyPreviousStateFromProperties(Document document) {
        // For each tabs element, looks up the tab chosen earlier through handleSelectTab and
        // selects its button again, so a reparsed or rebound document shows the same tab as
        // before.
        NodeList tabs = document.getElementsByTagName(TAG_TABS);
        for (int i = 0; i < tabs.getLength(); i++) {
            Element tab = (Element) tabs.item(i);
            String id = NullUtils.requireNonNull("<tab id=...>", tab.getAttribute(ATTR_ID));
            // Null when no tab has been selected for this id yet; the document's own open
            // attributes are then left as they are.
            @Nullable String selectedValue = getPreviouslySelectedTabFor(id);
            if (selectedValue != null) {
                @Nullable
                Element tabListButton = getElementWithTagNameAndAttributeValue(tab, TAG_BUTTON, ATTR_FOR, selectedValue);
                if (tabListButton != null) {
                    handleSelectTab(tabListButton);
                }
            }
        }
    }

    /**
     * Returns the first match in document order from getElementsByTagName, so with two matching
     * buttons the earlier one wins; returns null when none matches.
     */
    private static @Nullable Element getElementWithTagNameAndAttributeValue(Element parent, String tagName, String attributeName, String attributeValue) {
        NodeList list = parent.getElementsByTagName(tagName);
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (attributeValue.equals(e.getAttribute(attributeName))) {
                return e;
            }
        }
        return null;
    }

    /**
     * Applies the bindings to the document; may only be called once per frame. Returns
     * <code>true</code> if the document needs a relayout.
     */
    public boolean possiblyApplyBindings(LatencyCounter latency, ReadOnlyProperties properties) {
        if (hasAppliedBindingsThisFrame) {
            // Throws on a second call in one frame, because bindings may only be applied once per
            // frame.
            throw new IllegalStateException(SafeStringFormatter.sf("%s: has already bound properties this frame", this));
        }
        // Set before the try block, so a failed binding pass still counts as this frame's attempt.
        hasAppliedBindingsThisFrame = true;
        boolean needsRelayout = false;
        try {
            Document document = NullUtils.requireNonNull(singleDocument);
            // The binder changes the document in place and returns true when elements were changed
            // in a way that needs a new layout.
            needsRelayout = binder.apply(document, properties, latency);

            latency.mark("bind");

            // Runs after the bindings so the tab open attributes are set on the document as it
            // stands after binding.
            applyAnyPreviousStateFromProperties(document);
            latency.mark("apply-previous");

            // Keeps a copy of the html element's attributes after binding, which
            // getLastStoredHtmlDocumentElementProperties returns.
            updateLastStoredHtmlDocumentAttributes(document);
            latency.mark("doc-attributes");

        } catch (BindingException e) {
            throw new BindingException(SafeStringFormatter.sf("[%s] Could not find bindings in %s: %s", Thread.currentThread(), filename, e.getMessage()), e);
        } catch (DocumentPropertiesBinder.ImmutableResultInForeachExpressionException e) {
            throw new DocumentPropertiesBinder.ImmutableResultInForeachExpressionException(SafeStringFormatter.stringFormat("[%s] Could not find bindings in %s: %s", Thread.currentThread(), filename, e.getMessage()), e);
        } catch (RuntimeException e) {
            throw new BindingException(SafeStringFormatter.sf("[%s] Could not apply bindings in %s: %s", Thread.currentThread(), filename, e.getMessage()), e);
        }

        // A relayout marks both change flags so the next redraw check succeeds, and clears the
        // sticky changed-expression flag because the relayout covers it.
        if (needsRelayout) {
            this.hasAnyInteractiveElementsChanged = true;
            this.hasAnyDocumentElementBeenAddedOrRemoved = true;
            this.hasDocumentBinderFoundAChangedExpression = false;
        }

        return needsRelayout;
    }

    /**
     * Clears every redraw reason and records the current UI scale, so
     * hasDocumentHadAnyDocumentAttributesChanged reports a scale change only when the scale
     * differs from the one just drawn.
     */
    public void markCssBoxAsFullyRedrawn() {
        hasViewportResized = false;
        hasAnyInteractiveElementsChanged = false;
        hasAnyDocumentElementBeenAddedOrRemoved = false;
        hasDocumentOrACssDependencyRequiredAReloadSinceLastRender = false;
        lastUserInterfaceScale = game.getUserInterfaceScalingFactor();

        // Tells the binder a relayout was done, so its needsRelayout no longer keeps
        // needsRebindingFromManagedProperties true.
        binder.hasDoneRelayout();
    }

    /**
     * Execute the renderer for a given size.
     * <p>
     * The bindings <i>must</i> have been applied this frame before this method.
     * <p>
     * This stores {@link #lastBodyRenderedDimensions} and the interactive, captured and
     * behavioured elements from the renderer, and marks the {@link CssBox} as fully redrawn.
     */
    public void drawToRenderer(VirtualGLContext glContext, InteractiveElementCapturingRendererInterface renderer, DimensionInt bufferSize,
            ReadOnlyProperties properties, LatencyCounter latency) throws IOException, SAXException {

        // The focused element is read before rendering, so the old interactive-element list can
        // still show whether that focus belongs to this box.
        @Nullable
        InteractiveElement currentFocusBeforeBinding = game.getScreenInputProcessor().getElementWithFocus();
        // Must be computed before setInteractiveElements replaces the list contents below.
        boolean currentFocusInsideSelf = currentFocusBeforeBinding != null && this.getInteractiveElements().contains(currentFocusBeforeBinding);

        if (!hasAppliedBindingsThisFrame) {
            // Checked after the focus snapshot but before any rendering, so an unbound call
            // renders nothing.
            throw new IllegalStateException(SafeStringFormatter.sf("%s: not bound yet", this));
        }

        renderToSpecificSize(glContext, renderer, bufferSize, latency);
        latency.mark("render");
        // Clears the change flags right after layout; attribute changes made later by the rendered
        // callbacks set them again and cause another redraw.
        markCssBoxAsFullyRedrawn();
        this.lastBodyRenderedDimensions = renderer.getBodyRenderedDimensions();
        // Refills the same list object rather than replacing it, so callers that keep
        // getInteractiveElements see the new elements.
        this.setInteractiveElements(renderer.getInteractiveElements());
        this.capturedElements = renderer.getCapturedElements();
        this.behaviouredElements = renderer.getBehaviouredElements();
        this.documentRendered = true;

        // if there was a focus before, but there isn't anymore, exit the focus here
        if (REMOVE_FOCUS_FOR_ELEMENTS_NO_LONGER_PRESENT_AFTER_RENDER) {
            // Focus is reset only when it was inside this box and the newly rendered elements no
            // longer contain it; focus held by another component is left alone.
            if (currentFocusInsideSelf && !this.getInteractiveElements().contains(currentFocusBeforeBinding)) {
                game.getScreenInputProcessor().resetFocus();
            }
        }

        // The application receives the same captured elements that are stored on this box.
        game.registerCapturedElements(renderer.getCapturedElements());

        // Runs the one-shot rendered callbacks last, after the element lists and the focus are up
        // to date.
        executeDocumentRenderedCallbacks();
        latency.mark("callbacks");
    }

    /**
     * Dimensions of the body of the last rendered document of the {@link CssBox}.
     * <p>
     * May be null if {@link #drawToRenderer} has not been called yet.
     */
    private @Nullable Dimension lastBodyRenderedDimensions = null;

    public @Nullable Dimension getLastBodyRenderedDimensions() {
        return lastBodyRenderedDimensions;
    }

    /**
     * See {@link #getLastBodyRenderedDimensions()}.
     */
    public Dimension requireLastBodyRenderedDimensions() {
        // Throws when drawToRenderer has not run yet.
        return NullUtils.requireNonNull("lastBodyRenderedDimensions", lastBodyRenderedDimensions);
    }

    /**
     * Cached analyzer; reused by createOrReuseDOMAnalyzer until shouldCreateNewDOMAnalyzer finds a
     * reason to rebuild it.
     */
    private @Nullable DOMAnalyzer lastAnalyzer = null;
    /**
     * Document the cached analyzer was built for; a reparse creates a new Document object, and the
     * reference comparison then forces a rebuild.
     */
    private @Nullable Document lastAnalyzerDocument = null;
    /**
     * False while any stripped stylesheet is still pending, and also after the top-level document
     * asks for a reload; while false, a new analyzer is built on each render.
     */
    private boolean allReferencedStylesheetsHaveBeenLoaded = false;

    public boolean hasAllReferencedStylesheetsBeenLoaded() {
        return allReferencedStylesheetsHaveBeenLoaded;
    }

    /**
     * When this attribute is on the html element, the full CSSBox default stylesheets are added
     * instead of the short essential stylesheet.
     */
    private static final String ATTR_USE_CSSBOX_CSS = StringUtil.lowercase("useCssBoxCss");
    /**
     * Total character count of the loaded stylesheets, -1 before the first analyzer. The debug
     * text shows it in KB by integer division, for example 5000 characters as 4 KB.
     */
    private int lastLoadedCssSize = -1;

    /**
     * Minimal agent stylesheet used when the document does not opt into the CSSBox defaults: html
     * and body are blocks, and head and style are hidden.
     */
    private static final String ESSENTIAL_CSS = ""//
            + "html, body { display: block; } "//
            + "head, style { display: none; } "//
            + "unsafe-html { display: inline-block; }";

    /**
     * When a rebuild is needed, the analyzer is built in this order: agent stylesheets, the
     * virtual-node stylesheet, then the stripped author stylesheets. Afterwards the cache fields,
     * the inline-style flag and the recorded scale are updated together, so
     * shouldCreateNewDOMAnalyzer sees a consistent state.
     */
    private DOMAnalyzer createOrReuseDOMAnalyzer(URL url, boolean blocking) {
        if (shouldCreateNewDOMAnalyzer()) {
            // Registers the extra CSS3 support before any stylesheet is parsed by the new
            // analyzer.
            SupportedCSS3Extender.addCSS3Extensions();
            Document document = NullUtils.requireNonNull("document should be loaded", singleDocument);
            DOMAnalyzer da = new DOMAnalyzer(document, url);
            da.attributesToStyles();
            // Reads the html element's attributes from the current document to choose between the
            // two agent stylesheet sets.
            ElementAttributes attr = getLatestHtmlDocumentAttributes();
            if (attr.containsKey(ATTR_USE_CSSBOX_CSS)) {
                da.addStyleSheet(null, CSSNorm.stdStyleSheet(), DOMAnalyzer.Origin.AGENT);
                da.addStyleSheet(null, CSSNorm.userStyleSheet(), DOMAnalyzer.Origin.AGENT);
                da.addStyleSheet(null, CSSNorm.formsStyleSheet(), DOMAnalyzer.Origin.AGENT);
            } else {
                da.addStyleSheet(null, ESSENTIAL_CSS, DOMAnalyzer.Origin.AGENT);
            }
            // a custom style sheet which makes the virtual elements visible
            da.addStyleSheet(null, VIRTUAL_NODES_VISIBLE_CSS, DOMAnalyzer.Origin.AGENT);

            // Links are rewritten before loading, so loadStrippedStylesheets can find them by
            // their stripped rel and the layout engine does not fetch them itself.
            stripStylesheetLinks(document);
            // Reset to zero so the loader's running sum counts only this analyzer's stylesheets.
            this.lastLoadedCssSize = 0;
            this.allReferencedStylesheetsHaveBeenLoaded = loadStrippedStylesheets(game.requireAssetManager(), da, document, blocking);
            da.getStyleSheets();

            this.lastAnalyzer = da;
            this.lastAnalyzerDocument = document;

            // The new analyzer already holds the current inline styles, so a pending inline-style
            // change is satisfied.
            this.hasInlineStyleAttributeOnAnyElementChanged = false;
            this.lastDomAnalyzerUserInterfaceScale = game.getUserInterfaceScalingFactor();

            // Counts actual rebuilds only; a reused analyzer leaves the counter alone.
            documentAnalyzedAndStylesheetsAppliedCount++;
        }
        // Returns the cached analyzer, whether it was just built or reused.
        return NullUtils.expectConcurrentNonNull(this.lastAnalyzer);
    }

    // Required in CSSBox to avoid dropdown elements being display='none'
    private static final String VIRTUAL_NODES_VISIBLE_CSS = getStylesheetToMakeAllVirtualNodesVisibleByDefault();

    /**
     * Default width of a range input in CSS pixels, written into the generated stylesheet.
     */
    public static final int DEFAULT_INPUT_RANGE_WIDTH_PX = 200;

    /**
     * Builds one rule per virtual tag, for example virtual-option { display: inline-block; }, then
     * fixed sizes for the thumb child and range inputs, a block rule for each binding element, and
     * an inline rule for data-get.
     */
    private static String getStylesheetToMakeAllVirtualNodesVisibleByDefault() {
        final String[] nodes = new String[] {
                TAG_VIRTUAL_DROPDOWN_WRAPPER_TAG_NAME,
                TAG_VIRTUAL_OPTION_TAG_NAME,
                TAG_VIRTUAL_RANGE_CONTAINER,
                TAG_VIRTUAL_RANGE_THUMB,
                TAG_VIRTUAL_RANGE_THUMB_CHILD
        };
        StringBuffer buf = new StringBuffer();
        for (String nodeName : nodes) {
            buf.append(nodeName).append(" { display: inline-block; }\n");
        }

        buf.append(TAG_VIRTUAL_RANGE_THUMB_CHILD).append(" { width: 25px; height: 25px; }\n");

        // With the default width this line produces input[type=range] { display: inline-block;
        // height: 25px; width: 200px; }.
        buf.append("input[type=range] { display: inline-block; height: 25px; width: ").append(DEFAULT_INPUT_RANGE_WIDTH_PX).append("px; }\n");

        for (String bindingElement : DocumentPropertiesBinder.ALL_BINDING_ELEMENTS) {
            buf.append(bindingElement).append(" { display: block; }\n");
        }

        buf.append("data-get").append(" { display: inline; }\n");

        return NullUtils.expectNonNull(buf.toString());
    }

    /**
     * Overwritten with the real scale whenever an analyzer is built; until then lastAnalyzer is
     * null, which forces a build anyway.
     */
    private float lastDomAnalyzerUserInterfaceScale = Float.MIN_VALUE;

    public static final boolean CSSBOX_INLINE_STYLE_IS_NOT_SUPPORTED = true;

    /**
     * Returns true on the first reason found: a hot-reloaded stylesheet, no analyzer yet, a
     * different document object, stylesheets still pending, changed inline styles, a different UI
     * scale, or the document file marked for reload.
     */
    private boolean shouldCreateNewDOMAnalyzer() {
        if (hotReloadingAndAReferencedStylesheetNeedsToBeReloaded()) {
            return true;
        }
        if (lastAnalyzer == null) {
            return true;
        }
        if (singleDocument != lastAnalyzerDocument) {
            return true;
        }
        if (!allReferencedStylesheetsHaveBeenLoaded) {
            return true;
        }
        if (hasInlineStyleAttributeOnAnyElementChanged) {
            return true;
        }
        if (lastDomAnalyzerUserInterfaceScale != game.getUserInterfaceScalingFactor()) {
            return true;
        }
        if (game.requireAssetManager().shouldReload(filename)) {
            return true;
        }
        return false;
    }

    /**
     * If set, the {@link DOMAnalyzer} is recreated on the next render so that changed inline
     * styles are applied.
     */
    private boolean hasInlineStyleAttributeOnAnyElementChanged = false;

    /**
     * Set from outside this class; the next render then rebuilds the analyzer so the changed
     * inline styles take effect.
     */
    public void setHasInlineStyleAttributeOnAnyElementChanged(boolean b) {
        this.hasInlineStyleAttributeOnAnyElementChanged = b;
    }

    /**
     * Counts analyzer rebuilds; getDocumentAnalyzedAndStylesheetsAppliedCount exposes it.
     */
    private int documentAnalyzedAndStylesheetsAppliedCount = 0;

    public static final int EMPTY_CSS_BOX_MINIMUM_HEIGHT = 1;

    public static final int EMPTY_CSS_BOX_MINIMUM_WIDTH = 1;

    public int getDocumentAnalyzedAndStylesheetsAppliedCount() {
        return documentAnalyzedAndStylesheetsAppliedCount;
    }

    /**
     * Only active when hot reloading is enabled, and only for the stylesheets loaded by the last
     * analyzer; before the first analyzer there is nothing to check.
     */
    private boolean hotReloadingAndAReferencedStylesheetNeedsToBeReloaded() {
        GameControls controls = game.getControls();
        if (!controls.isHotreloadingEnabled()) {
            return false;
        }

        List<OniFilename> stylesheets = lastLoadedStylesheets;
        if (stylesheets == null) {
            return false;
        }

        for (OniFilename handle : stylesheets) {
            if (game.requireAssetManager().shouldReload(handle)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lays out the document to the given size using the given renderer, reusing the
     * {@link DOMAnalyzer} where possible.
     * <p>
     * <b>Important:</b> you should call {@link #possiblyApplyBindings} before calling this method
     * to ensure that any relevant properties are up-to-date.
     */
    public void renderToSpecificSize(VirtualGLContext context, BoxRenderer renderer, DimensionInt targetSize, LatencyCounter latency) {

        // Zero or negative sizes are rejected, for example 0 by 400 throws, so callers clamp sizes
        // to at least 1 first.
        if (targetSize.width <= 0 || targetSize.height <= 0) {
            throw new IllegalStateException(SafeStringFormatter.sf("invalid bounds for %s: %s", filename, targetSize));
        }

        // Rendering always loads stylesheets synchronously, so after this path
        // allReferencedStylesheetsHaveBeenLoaded stays true and the analyzer can be reused.
        boolean blockForStylesheets = true;
        DOMAnalyzer da = createOrReuseDOMAnalyzer(this.url, blockForStylesheets);
        latency.mark("dom-analyzer");

        // The media dimensions are the target size, not the window size, so media queries in the
        // stylesheets are evaluated against the buffer being rendered.
        MediaSpec media = new MediaSpec("screen");
        media.setDimensions(targetSize.width, targetSize.height);
        media.setDeviceDimensions(targetSize.width, targetSize.height);
        da.setMediaSpec(media);

        // A new engine is created for every call while the analyzer is reused; the renderer passed
        // in receives the laid-out result.
        Engine engine = new OniGameEngine(context, da.getRoot(), da, url, game, renderer);
        // Both foreground and background images are loaded during layout.
        engine.getConfig().setLoadImages(true);
        engine.getConfig().setLoadBackgroundImages(true);
        // In the test environment layout must run on the main thread, and the assertion fails
        // otherwise.
        if (OniAssetManager.isRunningInTestEnvironment()) {
            OniAssetManager.assertOnMainThread("do not try to run rendering on multiple threads in test");
        }
        latency.mark("engine");

        // Lays out at exactly the target size; calculatePreferredRenderSize uses this with a
        // size-capturing renderer to measure the content.
        engine.createLayout(new Dimension(targetSize.width, targetSize.height));

    }

    /**
     * Stylesheets loaded by the last analyzer;
     * hotReloadingAndAReferencedStylesheetNeedsToBeReloaded watches these for changes.
     */
    private @Nullable List<OniFilename> lastLoadedStylesheets = null;
    /**
     * Value that stripStylesheetLinks writes into rel, and that the loader searches for.
     */
    private static final String STRIPPED_STYLESHEET_REL = "stripped";
    /**
     * Attribute that holds the original href once href has been removed.
     */
    private static final String STRIPPED_STYLESHEET_HREF = "strippedhref";

    /**
     * @return <code>true</code> if all stylesheets have been loaded
     */
    private boolean loadStrippedStylesheets(OniAssetManager assetManager, DOMAnalyzer da, Document document, boolean blocking) {
        List<OniFilename> result = new ArrayList<>();
        boolean allLoaded = true;
        NodeList links = document.getElementsByTagName("link");
        for (int i = 0; i < links.getLength(); i++) {
            Element link = (Element) links.item(i);
            if (STRIPPED_STYLESHEET_REL.equals(link.getAttribute("rel"))) {
                String href = NullUtils.expectNonNull(link.getAttribute(STRIPPED_STYLESHEET_HREF));
                // Resolved before the blank check so the error message can show the resolved
                // handle as well.
                OniFilename oniHandle = filename.sibling(href);
                if (href.isBlank()) {
                    String e = DocumentPrinter.printOnly(link);
                    String formatted = "%s: cannot load a blank sibling '%s' for href=%s in %s";
                    throw new IllegalStateException(SafeStringFormatter.sf(formatted, e, oniHandle, href, this.filename));
                }

                String css;
                if (blocking) {
                    css = assetManager.getSyncFromAnyThread(oniHandle, String.class);
                } else {
                    css = assetManager.getAsync(oniHandle, String.class);
                    // The and-assignment keeps the result false once any single stylesheet is
                    // still pending.
                    allLoaded &= !css.equals(assetManager.getDefault(String.class));
                }
                // Counts characters, including the default string when a sheet is still pending.
                lastLoadedCssSize += css.length();

                // Records the stylesheet as a dependency of this document with the asset manager.
                assetManager.registerAsyncDependency(filename, oniHandle);

                URL cssUrl = oniHandle.toURL();
                // Author origin, so these rules come after the agent stylesheets added earlier.
                da.addStyleSheet(cssUrl, css, DOMAnalyzer.Origin.AUTHOR);

                result.add(oniHandle);
            }
        }
        this.lastLoadedStylesheets = result;
        return allLoaded;
    }

    @Override
    protected @Nullable String getDebugDataToDrawToBufferedTexture() {
        String s = super.getDebugDataToDrawToBufferedTexture();
        if (s != null) {
            s = s + SafeStringFormatter.sf(" (CSS: %s KB)", lastLoadedCssSize / 1024);
        }
        return s;
    }

    /**
     * 'Stripped' stylesheets are ones that are linked to in HTML documents but loaded through the
     * asset manager rather than by the layout engine.
     * <p>
     * A stylesheet <code>link</code> with href=<code>xyz.css</code> will be rewritten in HTML as:
     * <code>&lt;link rel='stripped' strippedhref='xyz.css'&gt;</code>
     *
     * @return the hrefs of all stripped stylesheets
     */
    public static List<String> stripStylesheetLinks(Document document) {
        // Every stylesheet link is rewritten in place into the stripped form, and its href is
        // collected and returned.
        List<String> hrefs = new ArrayList<>();
        List<Element> toDelete = new ArrayList<>();
        NodeList links = document.getElementsByTagName("link");
        for (int i = 0; i < links.getLength(); i++) {
            Element link = (Element) links.item(i);
            // Only rel=stylesheet links are rewritten; other link elements are left as they are.
            if ("stylesheet".equals(link.getAttribute("rel"))) {
                String href = NullUtils.expectNonNull(link.getAttribute(ATTR_HREF));
                // The check ignores case, so style.CSS is accepted; any other extension throws
                // with the printed link element.
                if (!StringUtil.lowercase(href).endsWith(".css")) {
                    throw new IllegalStateException(SafeStringFormatter.sf("invalid href '%s' for %s", href, DocumentPrinter.printOnly(link)));
                }
                hrefs.add(href);
                if (href.isBlank()) {
                    throw new IllegalStateException(SafeStringFormatter.sf("invalid href '%s' for %s", href, DocumentPrinter.printOnly(link)));
                }
                // Changing attributes does not change which elements the live NodeList holds, so
                // the loop index stays valid during the rewrite.
                link.setAttribute("rel", STRIPPED_STYLESHEET_REL);
                link.removeAttribute(ATTR_HREF);
                link.setAttribute(STRIPPED_STYLESHEET_HREF, href);
                toDelete.add(link);
            }
        }
        return hrefs;
    }

    /**
     * Single instance for the lifetime of the box; setInteractiveElements refills it, so
     * references handed out stay live.
     */
    private final InteractiveElementList interactiveElements = new InteractiveElementList();

    /**
     * True when any rendered element accepts text, which makes
     * hasDocumentHadAnyDocumentAttributesChanged ask for a redraw every 250 ms.
     */
    private boolean hasInteractiveElementThatCanHaveACursor = false;

    /**
     * @return A <i>live</i> list (which must not be modified) of all currently known
     *         {@link InteractiveElement}s.
     */
    public InteractiveElementList getInteractiveElements() {
        return interactiveElements;
    }

    @Deprecated
    public void setInteractiveElements(RequiringList<InteractiveElement> elements) {
        // Cleared and refilled rather than replaced, and the cursor flag is recomputed from the
        // new elements.
        interactiveElements.clear();
        interactiveElements.addAll(elements);
        this.hasInteractiveElementThatCanHaveACursor = anyElementCanHaveACursor(elements);
    }

    /**
     * Returns true at the first element that accepts text input, and false for an empty list.
     */
    private static boolean anyElementCanHaveACursor(RequiringList<InteractiveElement> elements) {
        for (InteractiveElement e : elements) {
            if (e.canHaveTextInput()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see #getLastCapturedElements()
     */
    private @Nullable CapturedElementMap capturedElements = null;

    /**
     * @return The captured elements from the last call to {@link #drawToRenderer}. May be
     *         <code>null</code> if not rendered yet
     */
    public @Nullable CapturedElementMap getLastCapturedElements() {
        return capturedElements;
    }

    /**
     * See {@link #getLastCapturedElements()}.
     */
    public CapturedElementMap requireLastCapturedElements() {
        return NullUtils.requireNonNull("capturedElements", this.getLastCapturedElements());
    }

    /**
     * Maps each input behaviour to the rendered element it activates; null until the first
     * drawToRenderer.
     */
    private @Nullable BehaviouredElementsMap behaviouredElements = null;

    @Override
    public boolean inputBehaviour(ScreenInputProcessor state, InputBehaviour behaviour) {
        BehaviouredElementsMap behaviours = this.behaviouredElements;
        if (behaviours == null) {
            // FIXME probably need some better error checking that this CssBox has been rendered at least once
            return false;
        }
        if (behaviours.containsKey(behaviour)) {
            InteractiveElement element = behaviours.require(behaviour).getElement();
            ScreenPoint point = state.getCurrentMousePosition();
            OffscreenCanvasPoint canvasPoint = OffscreenCanvasPoint.translate(point, this);
            return this.possiblyTriggerOnClick(element, canvasPoint, null);
        }
        return false;
    }

    /**
     * The last document string that was parsed, used to detect whether the document has changed.
     */
    private @Nullable String lastLoadedString = null;
    /**
     * False while the asset manager still returns its default string for the document.
     */
    private boolean documentLoaded = false;
    /**
     * Set by drawToRenderer; isDocumentRendered needs this and a loaded document.
     */
    private boolean documentRendered = false;
    /**
     * Counts only loads asked for with incrementLoadDocumentCount, so the retries in
     * loadDocumentBlocking are not counted.
     */
    private int loadDocumentCount = 0;

    /**
     * Set if the document file needed to be reloaded since the last render.
     */
    private boolean hasDocumentOrACssDependencyRequiredAReloadSinceLastRender = false;

    public int getLoadDocumentCount() {
        return loadDocumentCount;
    }

    /**
     * The document is reparsed only when it is not loaded yet, the locale changed, the text
     * differs from the last parse, no document exists, or input behaviours need rebinding;
     * otherwise the current document and its bindings stay untouched.
     */
    private void loadDocument(LatencyCounter latency, boolean incrementLoadDocumentCount) throws IOException, SAXException {
        OniAssetManager assetManager = game.requireAssetManager();

        if (incrementLoadDocumentCount) {
            loadDocumentCount++;
        }

        // Checked before fetching so a pending reload is recorded even when the fetched text turns
        // out to be unchanged.
        if (assetManager.shouldReload(filename)) {
            hasDocumentOrACssDependencyRequiredAReloadSinceLastRender = true;

            // if the top-level document has changed, we shouldn't rely on the assumption that the
            // CSS is cacheable.
            this.allReferencedStylesheetsHaveBeenLoaded = false;
        }

        // Fetched synchronously even in non-blocking mode; comparing the result with the default
        // string decides whether real content has arrived.
        String string = assetManager.getSyncFromAnyThread(filename, String.class);

        String defaultString = assetManager.getDefault(String.class);
        this.documentLoaded = !string.equals(defaultString);

        boolean localeChanged = hasGameLocaleChanged();
        // A missing document also reparses the default string, so singleDocument is never null
        // after a load and later steps can run on it.
        if (!documentLoaded || localeChanged || !string.equals(lastLoadedString) || singleDocument == null || this.needsInputBehaviourRebinding) {
            lastLoadedString = string;

            // The document URL is the base for relative references in the parsed document.
            Document parsedDocument = HtmlReparser.parse(string, url);
            if (incrementLoadDocumentCount) {
                latency.mark("parse");
            }
            // Localization runs on the freshly parsed tree before it is published in
            // singleDocument.
            HtmlI18nReparser.reparseToI18n(parsedDocument, game);
            if (incrementLoadDocumentCount) {
                latency.mark("i18n");
            }

            singleDocument = NullUtils.requireNonNull("unexpected null document", parsedDocument);
            documentParseCount++;

            // the nodes have been replaced, so any previously captured elements are out of date
            this.hasAnyInteractiveElementsChanged = true;
            this.hasAnyDocumentElementBeenAddedOrRemoved = true;
            // Records the locale and clears the rebinding flag, so needsDocumentReload stops
            // reporting these two reasons.
            this.lastBoundLocale = game.getControls().getLocale();
            this.needsInputBehaviourRebinding = false;

            // Read from the html element on each reparse; for example forceRefreshEvery=1000 gives
            // refreshEveryMs 1000, and a document without it clears any earlier value.
            ElementAttributes htmlAttributes = ElementAttributes.cloneElement(NullUtils.expectNonNull(parsedDocument.getDocumentElement()));
            if (htmlAttributes.containsKey(ATTR_FORCE_REFRESH_EVERY)) {
                refreshEveryMs = htmlAttributes.requireInt(ATTR_FORCE_REFRESH_EVERY);
            } else {
                refreshEveryMs = null;
            }
        }
    }

    /**
     * Counts actual parses, which can be fewer than load attempts when the text is unchanged.
     */
    private int documentParseCount = 0;

    public int getDocumentParseCount() {
        return documentParseCount;
    }

    public boolean isDocumentLoaded() {
        return documentLoaded;
    }

    /**
     * Period for forced rebinding taken from the document; null means no timed refresh.
     */
    private @Nullable Integer refreshEveryMs = null;

    /**
     * <code>
     * <html forceRefreshEvery=1000>
     * </code>
     */
    public static final String ATTR_FORCE_REFRESH_EVERY = StringUtil.lowercase("forceRefreshEvery");

    /**
     * The user interface scale at the last full redraw; a change forces a redraw.
     */
    private float lastUserInterfaceScale = 1.0f;

    /**
     * Once set, stays set until a binding pass reports a relayout.
     */
    private boolean hasDocumentBinderFoundAChangedExpression = false;

    public static final boolean CHECK_IF_DOCUMENT_BINDER_FOUND_CHANGED_EXPRESSIONS = false;

    /**
     * The or short-circuits, so the binder is not asked again once a change has been found.
     */
    private boolean checkIfDocumentBinderFoundAChangedExpression() {
        // as soon as it finds one, it stays set until the next relayout
        hasDocumentBinderFoundAChangedExpression = hasDocumentBinderFoundAChangedExpression || binder.haveAnyEvaluatedExpressionsChangedThusWeNeedToRebind();
        return hasDocumentBinderFoundAChangedExpression;
    }

    /**
     * False until possiblyResetPropertiesForTheFirstTime runs onFirstResetProperties.
     */
    private boolean hasPropertiesBeenResetOnce = false;

    /**
     * Called once, before the properties are first copied for rendering. Override to set up
     * default properties.
     */
    protected void onFirstResetProperties(DirtyProperties properties) {
    }

    /**
     * Reasons are checked in order: properties never reset, a timed refresh that is due, dirty
     * managed properties, and a relayout still pending in the binder. The first match returns
     * true.
     */
    public boolean needsRebindingFromManagedProperties() {
        boolean printUnderlyingDataReason = false;

        // Before the first reset this is always true, so the first frame always binds and draws.
        if (!hasPropertiesBeenResetOnce) {
            if (printUnderlyingDataReason) {
                log.info("   hasPropertiesBeenResetOnce");
            }
            return true;
        }

        // Read into a local so the null check and the use see the same value.
        Integer localRefreshEveryMs = this.refreshEveryMs;
        if (localRefreshEveryMs != null && readyForTimedRerender(localRefreshEveryMs)) {
            if (printUnderlyingDataReason) {
                log.info("   readyForTimedRerender");
            }
            return true;
        }

        if (managedProperties.isDirty()) {
            if (printUnderlyingDataReason) {
                log.info("   isDirty");
            }
            return true;
        }

        if (this.binder.needsRelayout()) {
            if (printUnderlyingDataReason) {
                log.info("   needsRelayout");
            }
            return true;
        }

        return false;
    }

    /**
     * Set by onViewportResized and cleared on a full redraw; it is one of the reasons in
     * hasUnderlyingDataChanged.
     */
    private boolean hasViewportResized = false;

    /**
     * Starts at -1 so the first resize notification always counts as a change.
     */
    private int lastViewportWidth = -1;
    private int lastViewportHeight = -1;

    @Override
    public void onViewportResized(int viewportWidth, int viewportHeight) {
        // Repeated notifications with the same size, such as 800 by 600 twice, do not set the flag
        // again.
        if (viewportWidth != lastViewportWidth || viewportHeight != lastViewportHeight) {
            lastViewportWidth = viewportWidth;
            lastViewportHeight = viewportHeight;
            this.hasViewportResized = true;
        }
    }

    @Override
    public String getLabel() {
        // Label built from the internal path of the filename.
        return SafeStringFormatter.sf("css[%s]", filename.internalPath);
    }

    /**
     * Loads the document only if it needs to be reloaded, blocking until loaded if this
     * component is blocking.
     */
    public void possiblyLoadDocument(LatencyCounter latency) throws IOException, SAXException {
        if (needsDocumentReload()) {
            // A blocking component waits until the document is loaded; a non-blocking one makes
            // one attempt and shows whatever has arrived so far.
            if (this.isBlocking) {
                loadDocumentBlocking(latency);
            } else {
                loadDocument(latency, true);
            }
            latency.mark("document");
        }
    }

    /**
     * Makes up to 100 further attempts, sleeping between them. The int compound multiplication
     * rounds down, so the waits run 10, 12, 14, 16, 19, 22, 26 ms and so on; it throws
     * IllegalStateException once all attempts fail.
     */
    private void loadDocumentBlocking(LatencyCounter latency) throws IOException, SAXException {
        loadDocument(latency, true);
        int backoff = 10;
        for (int i = 0; i < 100; i++) {
            if (isDocumentLoaded()) {
                // this is the only 'success' case
                return;
            }
            try {
                // Stops waiting with an exception once the main thread has ended, instead of
                // sleeping through the remaining attempts.
                if (!OniAssetManager.isMainThreadStillRunning()) {
                    throw new OniAssetManager.MainThreadNoLongerRunningException(SafeStringFormatter.sf("%s", filename));
                }
                log.warn("Waiting for %s... (%sms)", filename, backoff);
                Thread.sleep(backoff);
                backoff *= 1.2;
            } catch (InterruptedException e) {
                // An interrupted sleep is rethrown unchecked and ends the wait.
                throw new RuntimeException(e);
            }
            {
                // will set 'documentLoaded'
                loadDocument(latency, false);
            }
        }
        throw new IllegalStateException(SafeStringFormatter.sf("Took too long to load %s", filename));
    }

    /**
     * Counts calls to calculatePreferredRenderSize.
     */
    private int calculatedPreferredRenderSizeCount = 0;

    public int getCalculatedPreferredRenderSizeCount() {
        return calculatedPreferredRenderSizeCount;
    }

    /**
     * Uses the fixed buffer size from the document if given; otherwise renders the document to a
     * test size and returns the maximum rendered dimensions.
     * <p>
     * The bindings <i>must</i> have been applied this frame before this method.
     */
    public Dimension calculatePreferredRenderSize(VirtualGLContext context, ReadOnlyProperties properties, LatencyCounter latency) {
        if (!hasAppliedBindingsThisFrame) {
            throw new IllegalStateException(SafeStringFormatter.sf("%s: not bound yet", this));
        }

        // Counted before any early return, so fixed-size documents are counted as well.
        this.calculatedPreferredRenderSizeCount++;

        Document document = NullUtils.requireNonNull("document should be loaded", singleDocument);
        ElementAttributes htmlAttributes = ElementAttributes.cloneElement(NullUtils.expectNonNull(document.getDocumentElement()));
        // Both attributes are needed; a document with only one of them goes through the test
        // layout, where selectTestLayoutDimensions uses that one value. For example
        // bufferWidth=50% on a 1280-pixel viewport gives 640, and a height of 0 is raised to 1.
        if (htmlAttributes.containsKey(ATTR_BUFFER_WIDTH) && htmlAttributes.containsKey(ATTR_BUFFER_HEIGHT)) {
            float width = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_WIDTH, game, game);
            float height = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_HEIGHT, game, game);
            height = Math.max(1, height);
            width = Math.max(1, width);
            latency.mark("capture-fixed");
            return new Dimension(width, height);
        }

        // Width and height are clamped to at least 1 below, so renderToSpecificSize never sees a
        // zero or negative size.
        DimensionInt initialLayout = selectTestLayoutDimensions(game, game);
        latency.mark("test-layout");

        int height = Math.max(1, initialLayout.height);
        int width = Math.max(1, initialLayout.width);
        initialLayout = new DimensionInt(width, height);

        // Captures sizes only; the interactive elements of the real draw are not touched by this
        // layout.
        SizeCapturingBoxRenderer renderAndCapture = new SizeCapturingBoxRenderer();
        {
            renderToSpecificSize(context, renderAndCapture, initialLayout, latency);
        }
        latency.mark("render-and-capture");

        return renderAndCapture.getMaximumRenderedDimensions();
    }

    /**
     * Buffer size attributes read from the html element; their values are pixels scaled by the UI
     * factor or percentages of the viewport.
     */
    public static final String ATTR_BUFFER_WIDTH = StringUtil.lowercase("bufferWidth");
    public static final String ATTR_BUFFER_MIN_WIDTH = StringUtil.lowercase("bufferMinWidth");
    public static final String ATTR_BUFFER_MAX_WIDTH = StringUtil.lowercase("bufferMaxWidth");
    public static final String ATTR_BUFFER_HEIGHT = StringUtil.lowercase("bufferHeight");
    public static final String ATTR_BUFFER_MIN_HEIGHT = StringUtil.lowercase("bufferMinHeight");
    public static final String ATTR_BUFFER_MAX_HEIGHT = StringUtil.lowercase("bufferMaxHeight");

    /**
     * Returns a copy of the current document element's attributes and throws when no document is
     * loaded.
     */
    private ElementAttributes getLatestHtmlDocumentAttributes() {
        Element documentElement = NullUtils.expectNonNull(NullUtils.requireNonNull(singleDocument).getDocumentElement());
        return ElementAttributes.cloneElement(documentElement);
    }

    /**
     * Starts at 280 by 400. A buffer size replaces the default; a minimum raises an explicit size
     * but replaces the default when no size is given; a maximum lowers either one. For example
     * with no bufferWidth, bufferMinWidth=300 and bufferMaxWidth=250, the width becomes 300 and
     * then 250.
     */
    public DimensionInt selectTestLayoutDimensions(PointTranslator translator, ScalableUserInterfaceApplication scale) {
        final ElementAttributes htmlAttributes = getLatestHtmlDocumentAttributes();

        boolean specifiedWidth = false;
        int testWidth = 280; // arbitrary
        if (htmlAttributes.containsKey(ATTR_BUFFER_WIDTH)) {
            testWidth = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_WIDTH, translator, scale);
            specifiedWidth = true;
        }
        if (htmlAttributes.containsKey(ATTR_BUFFER_MIN_WIDTH)) {
            int calculated = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_MIN_WIDTH, translator, scale);
            if (specifiedWidth) {
                testWidth = Math.max(testWidth, calculated);
                specifiedWidth = true;
            } else {
                testWidth = calculated;
            }
        }
        if (htmlAttributes.containsKey(ATTR_BUFFER_MAX_WIDTH)) {
            int calculated = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_MAX_WIDTH, translator, scale);
            if (specifiedWidth) {
                testWidth = Math.min(testWidth, calculated);
            } else {
                testWidth = calculated;
            }
        }

        // Height follows the same rules with a default of 400; for example bufferHeight=100 with
        // bufferMinHeight=300 gives 300.
        boolean specifiedHeight = false;
        int testHeight = 400; // arbitrary
        if (htmlAttributes.containsKey(ATTR_BUFFER_HEIGHT)) {
            testHeight = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_HEIGHT, translator, scale);
            specifiedHeight = true;
        }
        if (htmlAttributes.containsKey(ATTR_BUFFER_MIN_HEIGHT)) {
            int calculated = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_MIN_HEIGHT, translator, scale);
            if (specifiedHeight) {
                testHeight = Math.max(testHeight, calculated);
                specifiedHeight = true;
            } else {
                testHeight = calculated;
            }
        }
        if (htmlAttributes.containsKey(ATTR_BUFFER_MAX_HEIGHT)) {
            int calculated = calculatePixelOrPercentDimension(htmlAttributes, ATTR_BUFFER_MAX_HEIGHT, translator, scale);
            if (specifiedHeight) {
                testHeight = Math.min(testHeight, calculated);
            } else {
                testHeight = calculated;
            }
        }

        return new DimensionInt(testWidth, testHeight);
    }

    /**
     * Manual override of the component width.
     */
    public static final String ATTR_COMPONENT_WIDTH = StringUtil.lowercase("componentWidth");
    /**
     * Manual override of the minimum component width.
     */
    public static final String ATTR_COMPONENT_MIN_WIDTH = StringUtil.lowercase("componentMinWidth");
    /**
     * Manual override of the maximum component width.
     */
    public static final String ATTR_COMPONENT_MAX_WIDTH = StringUtil.lowercase("componentMaxWidth");

    /**
     * Manual override of the component height.
     */
    public static final String ATTR_COMPONENT_HEIGHT = StringUtil.lowercase("componentHeight");

    /**
     * Manual override of the minimum component height.
     */
    public static final String ATTR_COMPONENT_MIN_HEIGHT = StringUtil.lowercase("componentMinHeight");

    /**
     * Manual override of the maximum component height.
     */
    public static final String ATTR_COMPONENT_MAX_HEIGHT = StringUtil.lowercase("componentMaxHeight");

    /**
     * A plain title attribute gives a text tooltip, and the tooltip attribute names the id of an
     * element to show as the tooltip.
     */
    public static final String ATTR_TOOLTIP_TEXT = "title";
    public static final String ATTR_TOOLTIP_REFERENCE = "tooltip";

    /**
     * The component size, based on the buffer size and limited by any component size attributes
     * on the document element.
     */
    public DimensionInt getCalculatedComponentSize(UserInterfaceApplication game, DimensionInt bufferSize) {
        ElementAttributes htmlAttributes = getLatestHtmlDocumentAttributes();

        int componentWidth = bufferSize.width;
        if (htmlAttributes.containsKey(ATTR_COMPONENT_WIDTH)) {
            componentWidth = calculatePixelOrPercentDimension(htmlAttributes, ATTR_COMPONENT_WIDTH, game, game);
        }
        if (htmlAttributes.containsKey(ATTR_COMPONENT_MIN_WIDTH)) {
            componentWidth = Math.max(componentWidth, calculatePixelOrPercentDimension(htmlAttributes, ATTR_COMPONENT_MIN_WIDTH, game, game));
        }
        if (htmlAttributes.containsKey(ATTR_COMPONENT_MAX_WIDTH)) {
            componentWidth = Math.min(componentWidth, calculatePixelOrPercentDimension(htmlAttributes, ATTR_COMPONENT_MAX_WIDTH, game, game));
        }

        int componentHeight = bufferSize.height;
        if (htmlAttributes.containsKey(ATTR_COMPONENT_HEIGHT)) {
            componentHeight = calculatePixelOrPercentDimension(htmlAttributes, ATTR_COMPONENT_HEIGHT, game, game);
        }
        if (htmlAttributes.containsKey(ATTR_COMPONENT_MIN_HEIGHT)) {
            componentHeight = Math.max(componentHeight, calculatePixelOrPercentDimension(htmlAttributes, ATTR_COMPONENT_MIN_HEIGHT, game, game));
        }
        if (htmlAttributes.containsKey(ATTR_COMPONENT_MAX_HEIGHT)) {
            componentHeight = Math.min(componentHeight, calculatePixelOrPercentDimension(htmlAttributes, ATTR_COMPONENT_MAX_HEIGHT, game, game));
        }

        return new DimensionInt(componentWidth, componentHeight);
    }

    /**
     * Percent values are taken from the viewport width or height, chosen by whether the key ends
     * in width or height, and are not scaled; plain numbers are multiplied by the UI scale. Both
     * results are truncated, so 33.3% of 1000 gives 333 and 300 at scale 1.5 gives 450. A value
     * that is not a number fails in Float.valueOf.
     */
    public static int calculatePixelOrPercentDimension(RequiringHashMap<String, String> htmlAttributes, String key, PointTranslator translator,
            ScalableUserInterfaceApplication scale) {
        String value = htmlAttributes.require(key);
        if (value.endsWith("%")) {
            float pct = Float.valueOf(value.replace("%", ""));
            String keyLowercase = StringUtil.lowercase(key);

            float referenceValue;
            if (keyLowercase.endsWith("width")) {
                referenceValue = translator.getViewportWidth();
            } else if (keyLowercase.endsWith("height")) {
                referenceValue = translator.getViewportHeight();
            } else {
                // A percentage needs a key ending in width or height; any other key throws.
                throw new IllegalStateException(SafeStringFormatter.stringFormat("Don't know how to get a reference value for '%s'", keyLowercase));
            }

            // percentages are relative to the viewport and are not scaled
            return (int) (pct * referenceValue * 0.01f);
        } else {
            return (int) (Float.valueOf(value) * scale.getUserInterfaceScalingFactor());
        }
    }

    /**
     * Cursor id of the first hovered element in the last mouse move; null when nothing is hovered.
     */
    private @Nullable String desiredMouseCursorId = null;

    /**
     * Interaction code needs a loaded document; when there is none, this throws
     * ConcurrentModificationException instead of returning null.
     */
    protected Document getDocumentForInteractivity() {
        Document doc = singleDocument;
        if (doc == null) {
            throw new ConcurrentModificationException("CssBox cannot support document being modified while interacting yet");
        }
        return doc;
    }

    @Override
    protected void dragStarted(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point) {
        // do nothing here, check for onDrag each move
    }

    @Override
    protected void dragFinished(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point) {
        InteractiveElement activeElement = state.getElementWithActive();
        if (activeElement != null && this.interactiveElements.contains(activeElement)) {
            this.possiblyTriggerOnDragEnd(activeElement, point, button);
        }
    }

    @Override
    protected boolean mouseMoved(ScreenInputProcessor state, OffscreenCanvasPoint point) {
        boolean foundMouseOver = false;

        // Cleared on each move so the cursor only follows elements that are under the point now.
        resetDesiredMouseCursor();

        // this triggers even if unchanged normally, but that's useful for the onDrag command
        InteractiveElement activeElement = state.getElementWithActive();
        if (activeElement != null && this.interactiveElements.contains(activeElement) && isDragging()) {
            InputButton dragButton = requireDragStartedButton();
            if (!possiblyTriggerOnDrag(activeElement, point, dragButton)) {
                return false;
            }
        }

        // Holds the elements hovered in this pass so the else branch cannot clear a hover set
        // earlier in the same pass.
        Set<InteractiveElement> areasThatHaveHadHoverApplied = new HashSet<>();
        // Clears the previous candidate and its rate-limit timestamp, so the update at the end of
        // this move is not rate-limited.
        resetLastTooltip();
        boolean foundTooltip = false;

        for (InteractiveElement e : interactiveElements) {
            OffscreenCanvasArea area = e.getArea();
            if (area != null && area.includes(point)) {
                // 1. trigger onMouseMove (stationary)
                possiblyTriggerOnMouseMove(e, point, state.getCurrentMouseButton());

                // 2. set 'hover'
                possiblyAddHoverAttribute(e);
                areasThatHaveHadHoverApplied.add(e);
                // In list order the first hovered element chooses the cursor, even when later
                // elements are also under the point.
                if (!foundMouseOver) {
                    desiredMouseCursorId = e.getMouseCursor().getMouseCursorId();
                }
                foundMouseOver = true;

                OffscreenCanvasPoint pointCopy = this.ignoreElementTooltipsAtPoint;
                if (pointCopy != null && pointCopy.equals(point)) {
                    // tooltips were dismissed at this exact point, don't even consider including an
                    // element tooltip
                } else if (!e.hasAttribute(ATTR_TOOLTIP_REFERENCE) && !e.hasAttribute(ATTR_TOOLTIP_TEXT)) {
                    // nothing for this element
                } else if (foundTooltip) {
                    // do nothing here, we have found a tooltip for another element already. Only show
                    // 1
                } else {
                    foundTooltip = true;
                    lastTooltipElementUniqueId = e.getUniqueId();
                    lastTooltipCanvasPoint = point;
                }
            } else if (areasThatHaveHadHoverApplied.contains(e)) {
                // do not attempt to remove 'hover', as this was applied in this pass
            } else {
                // 3. remove 'hover' then trigger onmouseout
                possiblyRemoveHoverAttribute(e);
            }
        }

        // Turns the candidate id and point chosen above into a visible tooltip, or hides any
        // tooltip when there is no candidate.
        possiblyUpdateLatestTooltip();

        return foundMouseOver;
    }

    /**
     * Sets the hover attribute only when it is not already true, so an unchanged hover does not
     * flag a redraw.
     */
    private void possiblyAddHoverAttribute(InteractiveElement e) {
        possiblySetAttribute(e, ATTR_HOVER, "true");
    }

    private void possiblyRemoveHoverAttribute(InteractiveElement e) {
        // onmouseout fires only for elements that were hovered, so moving across empty space does
        // not repeat it.
        if (e.hasAttribute(ATTR_HOVER)) {
            possiblyTriggerOnMouseOut(e);
        }
        possiblyRemoveAttribute(e, ATTR_HOVER);
    }

    /**
     * Resetting the timestamp to -1 lets the next possiblyUpdateLatestTooltip pass the rate limit.
     */
    private void resetLastTooltip() {
        this.lastTooltipElementUniqueId = null;
        this.lastTooltipCanvasPoint = null;
        this.hasUpdatedLatestTooltip = false;
        this.lastTooltipUpdateMs = -1;
    }

    private @Nullable String lastTooltipElementUniqueId = null;
    private @Nullable OffscreenCanvasPoint lastTooltipCanvasPoint = null;
    private boolean hasUpdatedLatestTooltip = false;
    private long lastTooltipUpdateMs = -1;

    /**
     * Minimum gap between tooltip updates; for example after an update at 1000 ms, a call at 1050
     * ms returns early and one at 1100 ms proceeds.
     */
    private static final long ONLY_UPDATE_LAST_TOOLTIP_EVERY_MS = 100l;

    /**
     * Linear search by unique id; returns null when the element is no longer rendered.
     */
    private @Nullable InteractiveElement getInteractiveElementByUniqueId(String uniqueId) {
        for (InteractiveElement e : interactiveElements) {
            if (e.getUniqueId().equals(uniqueId)) {
                return e;
            }
        }
        return null;
    }

    @Override
    public void possiblyUpdateLatestTooltip() {
        if (hasUpdatedLatestTooltip && !hasAnyInteractiveElementsChanged && !this.hasAnyDocumentElementBeenAddedOrRemoved) {
            // nothing has changed
            return;
        }

        // rate-limit tooltip updates
        long currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs < lastTooltipUpdateMs + ONLY_UPDATE_LAST_TOOLTIP_EVERY_MS) {
            return;
        }
        lastTooltipUpdateMs = currentTimeMs;

        String uniqueId = lastTooltipElementUniqueId;
        OffscreenCanvasPoint point = lastTooltipCanvasPoint;
        // Without a candidate both kinds of tooltip are hidden.
        if (uniqueId != null && point != null) {
            String simpleTooltipText = "";
            @Nullable
            Element elementTooltip = null;

            Document document = getDocumentForInteractivity();
            InteractiveElement e = getInteractiveElementByUniqueId(uniqueId);
            if (e == null) {
                // something has changed, and our previous stored state is invalidated
                resetSimpleTooltip();
                resetElementTooltip();
                lastTooltipElementUniqueId = null;
                lastTooltipCanvasPoint = null;
                return;
            }

            // A tooltip reference takes precedence over a title; a title is only read when no
            // reference is given.
            String myTooltipReference = e.getAttribute(ATTR_TOOLTIP_REFERENCE);
            if (!myTooltipReference.isEmpty()) {
                elementTooltip = document.getElementById(myTooltipReference);
                // A reference to a missing id throws, and the message lists every id in the
                // document to help find the mismatch.
                if (elementTooltip == null) {
                    List<String> allIds = getAllIds(document);

                    String formatted = "No such element ID='%s' for %s in %s: %s";
                    throw new IllegalArgumentException(SafeStringFormatter.stringFormat(formatted, myTooltipReference,
                            DocumentPrinter.print(e.getElement()),
                            allIds, this));
                }
            } else {
                String myTooltipText = e.getAttribute(ATTR_TOOLTIP_TEXT);
                if (!myTooltipText.isEmpty()) {
                    simpleTooltipText = myTooltipText;
                }
            }

            // Only one kind of tooltip is shown at a time; showing one hides the other.
            if (elementTooltip != null) {
                setElementTooltipVisible(elementTooltip, point);
                resetSimpleTooltip();
            } else if (!simpleTooltipText.isEmpty()) {
                setSimpleTooltipVisible(simpleTooltipText, point);
                resetElementTooltip();
            } else {
                // no luck
                resetSimpleTooltip();
                resetElementTooltip();
            }

        } else {
            resetSimpleTooltip();
            resetElementTooltip();
        }
    }

    /**
     * Collects the ids of all descendants of the document element in document order.
     */
    private List<String> getAllIds(Document document) {
        return getAllIds(NullUtils.requireNonNull(document.getDocumentElement()));
    }

    /**
     * Recurses through child elements. Each id is also looked up with getElementById, which in the
     * W3C DOM only finds attributes registered as ID type and returns one element per id, so an id
     * that the tooltip lookup could not resolve, or a repeated id, throws here.
     */
    private List<String> getAllIds(Element parent) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < parent.getChildNodes().getLength(); i++) {
            Node n = parent.getChildNodes().item(i);
            if (n instanceof Element e) {
                if (e.hasAttribute(ATTR_ID)) {
                    String id = NullUtils.expectNonNull(e.getAttribute(ATTR_ID));
                    result.add(id);

                    // check how this object is fetchable
                    Element testFetch = parent.getOwnerDocument().getElementById(id);
                    if (testFetch != e) {
                        String template = SafeStringFormatter.sf("node '%s' has ID '%s' but this is not fetchable using getElementById, which returned '%s'", e, id, testFetch);
                        throw new IllegalStateException(template);
                    }
                }

                result.addAll(getAllIds(e));
            }
        }
        return result;
    }

    /**
     * Showing a tooltip ends any suppression set by
     * resetTooltipsAndDontDisplayAgainAtTheCurrentPoint.
     */
    private void setSimpleTooltipVisible(String text, OffscreenCanvasPoint point) {
        this.ignoreElementTooltipsAtPoint = null;

        this.simpleTooltipShouldBeVisible = true;
        this.simpleTooltipText = text;
        this.simpleTooltipPoint = point;

    }

    private void resetSimpleTooltip() {
        this.simpleTooltipShouldBeVisible = false;
        this.simpleTooltipText = "";
        this.simpleTooltipPoint = null;
    }

    private void setElementTooltipVisible(Element e, OffscreenCanvasPoint point) {
        this.ignoreElementTooltipsAtPoint = null;

        this.elementTooltipShouldBeVisible = true;
        this.elementTooltip = e;
        this.elementTooltipPoint = point;
    }

    private void resetElementTooltip() {
        this.elementTooltipShouldBeVisible = false;
        this.elementTooltip = null;
        this.elementTooltipPoint = null;
    }

    /**
     * Point at which tooltips were dismissed; mouseMoved skips tooltip candidates only while the
     * mouse stays exactly on this point.
     */
    private @Nullable OffscreenCanvasPoint ignoreElementTooltipsAtPoint = null;

    /**
     * Do not display any tooltips, until the mouse moves from the current point
     *
     */
    public void resetTooltipsAndDontDisplayAgainAtTheCurrentPoint() {
        if (elementTooltipPoint != null) {
            this.ignoreElementTooltipsAtPoint = elementTooltipPoint;
        } else if (simpleTooltipPoint != null) {
            this.ignoreElementTooltipsAtPoint = simpleTooltipPoint;
        }

        resetSimpleTooltip();
        resetElementTooltip();
    }

    /**
     * Set on each virtual option to the unique id of the select that opened the dropdown.
     */
    public static final String ATTR_CALLBACK_SELECT_REFERENCE = StringUtil.lowercase("selectReference");

    public static final String TAG_VIRTUAL_OPTION_TAG_NAME = "virtual-option";
    public static final String TAG_VIRTUAL_DROPDOWN_WRAPPER_TAG_NAME = "virtual-dropdown-wrapper";

    public static final String TAG_VIRTUAL_RANGE_CONTAINER = "virtual-range-container";

    public static final String TAG_VIRTUAL_RANGE_THUMB = "virtual-range-thumb";

    public static final String TAG_VIRTUAL_RANGE_THUMB_CHILD = "virtual-range-thumb-child";

    /**
     * Internal callback names are matched by executeCallback before the prefix:body form is
     * parsed.
     */
    public static final String CALLBACK_INTERNAL_SELECT_OPTION = "internal:selectOption";
    public static final String CALLBACK_INTERNAL_SELECT_TAB = "internal:selectTab";

    /**
     * Callback names that match the helper functions bound into groovy scripts by executeCallback.
     */
    public static final String CALLBACK_ALERT = "alert";
    public static final String CALLBACK_CONFIRM = "confirm";
    public static final String CALLBACK_MARK_PROPERTIES_DIRTY = "markPropertiesDirty";
    public static final String CALLBACK_UPDATE_PROPERTY = "updateProperty";
    public static final String CALLBACK_UPDATE_INPUT_RANGE_VALUE = "updateInputRangeValue";

    /**
     * Builds a detached virtual-dropdown-wrapper in the select's document, holding one
     * virtual-option per option of the select. It is stored in elementDropdown for the dropdown
     * component rather than inserted into the tree; the select itself gets an open attribute.
     */
    private void setElementDropdownVisible(InteractiveElement select, Element e, OffscreenCanvasPoint point) {
        this.elementDropdownShouldBeVisible = true;
        this.elementDropdownOriginal = e;

        // style as 'open'
        possiblySetAttribute(e, ATTR_OPEN, "true");

        Element wrap = e.getOwnerDocument().createElement(TAG_VIRTUAL_DROPDOWN_WRAPPER_TAG_NAME);
        NodeList options = e.getElementsByTagName(TAG_OPTION);
        // The select's class is copied to the wrapper so stylesheets can style the dropdown like
        // its select.
        if (e.hasAttribute(ATTR_CLASS)) {
            wrap.setAttribute(ATTR_CLASS, e.getAttribute(ATTR_CLASS));
        } else {
            wrap.removeAttribute(ATTR_CLASS);
        }

        // Options are matched back to the select by value in receiveHandleSelectOption, so two
        // options with one value are rejected here.
        select.assertNoChildrenElementsHaveTheSameValue(TAG_OPTION);

        for (int i = 0; i < options.getLength(); i++) {
            Element option = (Element) options.item(i);
            Element virtualOption = wrap.getOwnerDocument().createElement(TAG_VIRTUAL_OPTION_TAG_NAME);
            // Text content is copied, so the option's child markup is flattened to text.
            virtualOption.setTextContent(option.getTextContent());

            // copy all attributes of the option
            ElementAttributes attr = ElementAttributes.cloneElement(option);
            for (String key : attr.keySet()) {
                virtualOption.setAttribute(key, attr.require(key));
            }

            virtualOption.setAttribute(ATTR_CALLBACK_SELECT_REFERENCE, select.getUniqueId());
            virtualOption.setAttribute(ATTR_ONCLICK, CALLBACK_INTERNAL_SELECT_OPTION);
            wrap.appendChild(virtualOption);
        }

        this.elementDropdown = wrap;
        this.elementDropdownPoint = point;
    }

    /**
     * Removes the open attribute from the select that opened the dropdown before clearing the
     * references, so the select no longer renders as open.
     */
    private void resetElementDropdown() {
        Element localElementDropdown = this.elementDropdownOriginal;
        if (localElementDropdown != null) {
            possiblyRemoveAttribute(localElementDropdown, ATTR_OPEN);
        }
        this.elementDropdownShouldBeVisible = false;
        this.elementDropdown = null;
        this.elementDropdownOriginal = null;
        this.elementDropdownPoint = null;
    }

    @Deprecated
    public void internalResetElementDropdown() {
        resetElementDropdown();
    }

    @Override
    public void mouseOut(ScreenInputProcessor state, OffscreenCanvasPoint canvasPoint) {
        // de-hover every hovered thing
        for (InteractiveElement e : interactiveElements) {
            possiblyRemoveHoverAttribute(e);
        }
        resetDesiredMouseCursor();
        resetSimpleTooltip();
        resetElementTooltip();
        resetLastTooltip();
    }

    private void resetDesiredMouseCursor() {
        this.desiredMouseCursorId = null;
    }

    /**
     * Only the presence of the disabled attribute counts, so disabled="false" still blocks focus
     * and clicks.
     */
    private boolean canElementReceiveFocusOrClicks(InteractiveElement e) {
        return !e.getElement().hasAttribute(ATTR_DISABLED);
    }

    @Override
    protected boolean mousePressed(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point) {

        boolean foundMousePress = false;
        boolean appliedActive = false;
        // note the order
        for (InteractiveElement e : interactiveElements) {
            if (!canElementReceiveFocusOrClicks(e)) {
                continue;
            }
            OffscreenCanvasArea area = e.getArea();
            if (area != null && area.includes(point)) {
                InteractiveElement targetedElement = resolveTargetedElementUsingHtmlFor(e);

                boolean localInputResult = possiblyTriggerOnInput(targetedElement, button, false);

                // Active goes to the element under the point itself, not to the target a label
                // resolved to.
                if (!appliedActive && e.canHaveActive()) {
                    possiblySetActive(state, e);
                    appliedActive = true;
                }
                if (!localInputResult) {
                    return false;
                }
                foundMousePress = true;
            } else {
                removeActive(state, e);
            }
        }

        return foundMousePress;
    }

    /**
     * Replaces <code>label</code> with the actual element it refers to
     *
     */
    private InteractiveElement resolveTargetedElementUsingHtmlFor(InteractiveElement element) {
        if (element.getTagName().equals(TAG_LABEL)) {
            if (element.getElement().hasAttribute(ATTR_FOR)) {
                String id = element.requireAttribute(ATTR_FOR);
                InteractiveElement resolved = this.getInteractiveElements().requireById(id);
                return resolved;
            } else {
                // a nested input, or a parent that can hold a label
                @Nullable
                InteractiveElement childInput = element.getFirstChildInteractiveElement(interactiveElements, TAG_INPUT);
                @Nullable
                InteractiveElement parentInput = element.getFirstParentInteractiveElement(interactiveElements, TAGS_THAT_CAN_BE_PARENTS_OF_LABELS);

                if (childInput != null) {
                    return childInput;
                } else if (parentInput != null) {
                    return parentInput;
                }
                return element;
            }
        } else {
            return element;
        }
    }

    @Override
    protected boolean mouseReleased(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point) {
        // note the order

        boolean foundMouseReleased = false;

        // for drags, ensure we remove focus when we were previously focussed and now we're not.
        for (InteractiveElement element : interactiveElements) {
            if (element.refersToSameDOMElement(state.getElementWithFocus())) {
                OffscreenCanvasArea area = element.getArea();
                if (area != null && area.includes(point)) {
                    // inside the area, this is good
                } else {
                    // Passing true fires onchange whether or not the value changed, and a false
                    // onchange keeps the focus.
                    removeFocus(state, element, true);
                }
            }
        }

        @Nullable
        InteractiveElement targetedElement = null;
        // note: first-matching winner approach, so inner element always wins
        for (InteractiveElement element : interactiveElements) {
            if (!canElementReceiveFocusOrClicks(element)) {
                continue;
            }
            OffscreenCanvasArea area = element.getArea();
            if ((area != null && area.includes(point))// mouse over it
                    // mouse may have been pressed down with the mouse over it, but released outside of it
                    || element.refersToSameDOMElement(state.getElementWithActive())) {
                @Nullable
                InteractiveElement testElement = resolveTargetedElementUsingHtmlFor(element);
                if (canElementReceiveFocusOrClicks(testElement)) {
                    targetedElement = testElement;
                    break;
                }
            }
        }

        boolean selectOpened = false;
        for (InteractiveElement element : interactiveElements) {
            // Compared by reference with the resolved target, so a label that resolved to another
            // element is handled when the loop reaches that element.
            if (element == targetedElement) {
                foundMouseReleased = true;

                String elementName = element.getElement().getNodeName();
                String type = element.getAttribute(ATTR_TYPE);
                if (TAG_INPUT.equals(elementName)) {
                    handleInputClick(element.getElement(), element, button);
                } else if (TAG_MY_SELECT.equals(elementName) || TAG_SELECT.equals(elementName)) {
                    // Only a select click can keep the dropdown open; its result decides whether
                    // the dropdown is reset after the loop.
                    selectOpened = handleSelectClick(element.getElement(), element, button);
                } else if (TAG_LABEL.equals(elementName) && TAG_TOGGLE_BUTTON.equals(type)) {
                    // a label that is also a toggle-button passes the click on to its inputs
                    for (Element input : element.getElementsByTagName(TAG_INPUT)) {
                        handleInputClick(input, element, button);
                    }
                } else if (TAG_TOGGLE_BUTTON.equals(elementName)) {
                    handleToggleButtonClick(element.getElement(), element, button);
                }
                // A false onclick removes active from this element only and returns at once, so
                // later elements keep active and an open dropdown is not reset.
                boolean localClickResult = possiblyTriggerOnClick(element, point, button);
                if (!localClickResult) {
                    removeActive(state, element);
                    return false;
                }
                possiblySetFocus(state, element);
            }
            removeActive(state, element);
        }
        // Any release that did not open a select closes the dropdown, so clicking elsewhere
        // dismisses it.
        if (!selectOpened) {
            resetElementDropdown();
        }
        return foundMouseReleased;
    }

    @Override
    protected boolean scrolled(ScreenInputProcessor state, float amountX, float amountY, OffscreenCanvasPoint point) {
        for (InteractiveElement e : interactiveElements) {
            if (!canElementReceiveFocusOrClicks(e)) {
                continue;
            }
            OffscreenCanvasArea area = e.getArea();
            if (area != null && area.includes(point)) {
                InteractiveElement targetedElement = resolveTargetedElementUsingHtmlFor(e);
                boolean foundScroll = possiblyTriggerOnScroll(targetedElement, null, amountX, amountY);
                if (foundScroll) {
                    return true;
                }
            } else {
                removeActive(state, e);
            }
        }
        return false;
    }

    /**
     * NB point should be absolute to this CSSBox component
     *
     */
    private boolean possiblyTriggerOnClick(InteractiveElement element, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button) {
        if (element.triggersSoundableEventOnClick()) {
            CssBoxSoundableEvent event = CssBoxSoundableEvent.lookup(element.getAttribute(ATTR_SOUND), CssBoxSoundableEvent.CLICK);
            game.onCssBoxEvent(event, this, point);
        }

        return possiblyTriggerCallback(element, point, button, ATTR_ONCLICK, true);
    }

    private boolean possiblyTriggerOnDrag(InteractiveElement element, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button) {
        return possiblyTriggerCallback(element, point, button, ATTR_ONDRAG, true);
    }

    private boolean possiblyTriggerOnDragEnd(InteractiveElement element, OffscreenCanvasPoint point, InputButton button) {
        return possiblyTriggerCallback(element, point, button, ATTR_ONDRAGEND, true);
    }

    /**
     * NB point should be absolute to this CSSBox component
     *
     */
    private boolean possiblyTriggerOnScroll(InteractiveElement element, @Nullable OffscreenCanvasPoint point, float scrollX, float scrollY) {
        // The scroll amounts are not passed on; the callback receives only the element.
        return possiblyTriggerCallback(element, point, null, ATTR_ONSCROLL, false);
    }

    /**
     * NB point should be absolute to this CSSBox component
     *
     */
    private boolean possiblyTriggerOnMouseMove(InteractiveElement element, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button) {
        // onmousemove cannot cancel anything; its result is ignored and true is always returned.
        possiblyTriggerCallback(element, point, button, ATTR_ONMOUSEMOVE, true);
        return true;
    }

    private boolean possiblyTriggerOnMouseOut(InteractiveElement element) {
        possiblyTriggerCallback(element, null, null, ATTR_ONMOUSEOUT, true);
        return true;
    }

    /**
     * NB point should be absolute to this CSSBox component
     *
     */
    private boolean possiblyTriggerCallback(InteractiveElement element, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button, String callbackName,
            boolean noCallbackResult) {
        String callback = element.getAttribute(callbackName);
        TriggeredEvent event = new TriggeredEvent(element, point, button);
        return executeCallback(element, callback, event, noCallbackResult);
    }

    /**
     * Dispatches on the type attribute; text and other types need no click handling here.
     */
    private void handleInputClick(Element input, InteractiveElement triggeringElement, @Nullable InputButton triggeringButton) {
        switch (input.getAttribute(ATTR_TYPE)) {
            case ATTR_RADIO:
                selectRadio(input, triggeringElement, triggeringButton);
                return;
            case ATTR_CHECKBOX:
                selectCheckbox(input, triggeringElement, triggeringButton);
                return;
            case ATTR_RANGE:
                selectRange(input, triggeringElement, triggeringButton);
                return;
            default:
                // do nothing
                return;
        }
    }

    /**
     * Only onchange fires here; the range's value is set while dragging by the
     * updateInputRangeValue callback.
     */
    private void selectRange(Element input, InteractiveElement triggeringElement, @Nullable InputButton triggeringButton) {
        possiblyTriggerOnChange(triggeringElement, triggeringButton);
    }

    /**
     * Toggles checked, using checked as the value, and marks the element changed so onchange fires
     * when it later loses focus.
     */
    private void selectCheckbox(Element input, InteractiveElement triggeringElement, @Nullable InputButton triggeringButton) {
        boolean hasChecked = input.hasAttribute(ATTR_CHECKED);
        if (hasChecked) {
            possiblyRemoveAttribute(input, ATTR_CHECKED);
        } else {
            possiblySetAttribute(input, ATTR_CHECKED, ATTR_CHECKED);
        }
        triggeringElement.setHasChanged(true);
    }

    /**
     * A radio needs a name, and the group is every radio with that name in the whole document. The
     * clicked radio and its enclosing label get checked and fire onchange; the others and their
     * labels lose checked.
     */
    private void selectRadio(Element input, InteractiveElement triggeringElement, @Nullable InputButton triggeringButton) {
        String name = input.getAttribute(ATTR_NAME);
        if (name.isBlank()) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot select a radio with no name: %s has name '%s'", DocumentPrinter.printOnly(input), name));
        }

        // check the selected radio and uncheck every other one with the same name in the document
        NodeList allInputs = input.getOwnerDocument().getDocumentElement().getElementsByTagName(TAG_INPUT);
        for (int i = 0; i < allInputs.getLength(); i++) {
            Node n = allInputs.item(i);
            if (n instanceof Element e) {
                if (ATTR_RADIO.equals(e.getAttribute(ATTR_TYPE)) && name.equals(e.getAttribute(ATTR_NAME))) {
                    @Nullable
                    Element holdingLabel = getFirstParentWithTagName(e, TAG_LABEL);
                    if (e.equals(input)) {
                        possiblySetAttribute(e, ATTR_CHECKED, "true");
                        if (holdingLabel != null) {
                            possiblySetAttribute(holdingLabel, ATTR_CHECKED, "true");
                        }
                        possiblyTriggerOnChange(triggeringElement, triggeringButton);

                    } else {
                        possiblyRemoveAttribute(e, ATTR_CHECKED);
                        if (holdingLabel != null) {
                            possiblyRemoveAttribute(holdingLabel, ATTR_CHECKED);
                        }
                    }
                }
            }
        }
    }

    /**
     * A toggle-button needs a name, and the group is every toggle-button with that name in the
     * document. The clicked button flips selected, so the whole group can end up deselected, and
     * the others are deselected.
     */
    private void handleToggleButtonClick(Element input, InteractiveElement triggeringElement, @Nullable InputButton triggeringButton) {
        String name = input.getAttribute(ATTR_NAME);
        if (name.isBlank()) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Cannot select a toggle-button with no name: %s has name '%s'", DocumentPrinter.printOnly(input), name));
        }

        // toggle the clicked button and deselect every other one with the same name
        NodeList allInputs = input.getOwnerDocument().getDocumentElement().getElementsByTagName(TAG_TOGGLE_BUTTON);
        for (int i = 0; i < allInputs.getLength(); i++) {
            Node n = allInputs.item(i);
            if (n instanceof Element e) {
                if (TAG_TOGGLE_BUTTON.equals(e.getNodeName()) && name.equals(e.getAttribute(ATTR_NAME))) {
                    if (e.equals(input)) {
                        if (e.hasAttribute(ATTR_SELECTED)) {
                            possiblyRemoveAttribute(e, ATTR_SELECTED);
                        } else {
                            possiblySetAttribute(e, ATTR_SELECTED, "true");
                        }
                        possiblyTriggerOnInput(triggeringElement, triggeringButton, false);
                        // Checked after oninput has already run, so a document with onchange on a
                        // toggle-button fails on the first click.
                        if (triggeringElement.hasAttribute(ATTR_ONCHANGE)) {
                            throw new NotValidHtmlException(SafeStringFormatter.stringFormat("input type=button should not have onChange, see HTML spec: %s", triggeringElement));
                        }
                    } else {
                        possiblyRemoveAttribute(e, ATTR_SELECTED);
                    }
                }
            }
        }
    }

    /**
     * @return <code>true</code> if the element was <b>opened</b>
     */
    private boolean handleSelectClick(Element select, InteractiveElement triggeringElement, @Nullable InputButton triggeringButton) {
        if (!triggeringElement.getElement().equals(select)) {
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Expected %s to refer to element %s but was %s", triggeringElement, select, triggeringElement.getElement()));
        }
        OffscreenCanvasPoint bottomLeft = triggeringElement.getOriginalDrawArea().getBottomLeftPoint();
        if (elementDropdownShouldBeVisible) {
            if (select.equals(elementDropdownOriginal)) {
                // this is effectively a toggle: only close if you clicked the same one i.e., if
                // elementDropdownOriginal is currently displaying this element
                resetElementDropdown();
                return false;
            }
            setElementDropdownVisible(triggeringElement, select, bottomLeft);
            return true;
        } else {
            setElementDropdownVisible(triggeringElement, select, bottomLeft);
            return true;
        }

    }

    /**
     * Runs in the component that shows the dropdown, whose parent must be a Dropdown, and forwards
     * the option to the component holding the select. It returns false whatever the forwarded
     * result is.
     */
    private boolean handleSelectOption(InteractiveElement option, TriggeredEvent event) {
        Dropdown parent = (Dropdown) getParent();
        if (parent == null) {
            throw new NullPointerException();
        }
        CssBox targetCss = parent.requireCssBoxContainingSelect();

        targetCss.receiveHandleSelectOption(option, event);
        return false;
    }

    /**
     * Marks the direct child whose value matches the option's value as selected and clears the
     * rest, sets the select's value with onchange only when it changed, closes the dropdown and
     * gives focus back to the select.
     */
    protected boolean receiveHandleSelectOption(InteractiveElement dropdownOption, TriggeredEvent event) {
        Element select = getElementDropdownOriginal();
        InteractiveElement selectInteractive = interactiveElements.requireForElement(select);

        String value = dropdownOption.getValue();
        for (Element child : selectInteractive.getChildrenAsElements(InteractiveElement.ChildrenDepth.ONE)) {
            if (child.getAttribute(ATTR_VALUE).equals(value)) {
                // select this entry
                possiblySetAttribute(child, ATTR_SELECTED, ATTR_SELECTED);
            } else {
                possiblyRemoveAttribute(child, ATTR_SELECTED);
            }
        }

        boolean result = possiblySetValue(select, value, event);
        resetElementDropdown();

        // restore focus
        game.getScreenInputProcessor().setElementWithFocus(selectInteractive);

        return result;
    }

    private boolean handleSelectTab(InteractiveElement button, TriggeredEvent event) {
        return handleSelectTab(button.getElement());
    }

    /**
     * Needs an enclosing tabs element with an id and an enclosing tablist. Each tablist button
     * whose for matches the clicked one gets open and the others lose it, and likewise the panels
     * named by those for values. The chosen tab is then stored as a property.
     */
    private boolean handleSelectTab(Element element) {
        Element tabs = getFirstParentWithTagName(element, TAG_TABS);
        if (tabs == null) {
            throw new IllegalStateException(SafeStringFormatter.sf("could not find <tabs> for %s", element));
        }

        String tabsId = tabs.getAttribute(ATTR_ID);
        if (tabsId.isBlank()) {
            throw new IllegalStateException(SafeStringFormatter.sf("can only track state of tabs with IDs for %s", tabs));
        }

        Element tablist = getFirstParentWithTagName(element, TAG_TABLIST);
        if (tablist == null) {
            throw new IllegalStateException(SafeStringFormatter.sf("could not find <tablist> for %s", element));
        }

        // open the selected tab button and tab, close all others
        String tabId = element.getAttribute(ATTR_FOR);
        List<String> tabIds = new ArrayList<>();
        // Each button's for value is kept so the matching panels can be opened or closed in the
        // second loop.
        for (BetterElement e : new BetterElement(tablist).getElementsWithTagName(TAG_BUTTON)) {
            String id = e.getAttribute(ATTR_FOR);
            tabIds.add(id);
            if (id.equals(tabId)) {
                possiblySetAttribute(e, ATTR_OPEN, ATTR_OPEN);
            } else {
                possiblyRemoveAttribute(e, ATTR_OPEN);
            }
        }
        for (String id : tabIds) {
            Element e = new BetterElement(element).requireElementWithId(id);
            if (e.getAttribute(ATTR_ID).equals(tabId)) {
                possiblySetAttribute(e, ATTR_OPEN, ATTR_OPEN);
            } else {
                possiblyRemoveAttribute(e, ATTR_OPEN);
            }
        }

        // store the state as a property, so that when we reload the page this can be set initially
        String selectedTabPropertyName = getInternalPropertyNameForSelectedTab(tabsId);
        // Stored in the managed properties so applyAnyPreviousStateFromProperties can open the
        // same tab after the document is reparsed.
        internalGetProperties().put(selectedTabPropertyName, tabId);

        return true;
    }

    /**
     * Characters outside lowercase letters, digits and underscore become underscores; for example
     * a tabs id of Main-Tabs gives selected_tab__ain__abs.
     */
    private static String getInternalPropertyNameForSelectedTab(String tabsId) {
        return SafeStringFormatter.sf("selected_tab_%s", tabsId.replaceAll("[^a-z0-9_]", "_"));
    }

    /**
     * This enables the CssBox to remember the selected tabs.
     *
     */
    private @Nullable String getPreviouslySelectedTabFor(String tabsId) {
        String propertyName = getInternalPropertyNameForSelectedTab(tabsId);
        DirtyProperties properties = this.internalGetProperties();
        if (!properties.containsKey(propertyName)) {
            return null;
        }
        return properties.requireString(propertyName);
    }

    /**
     * The search starts at the element itself, so an element that is itself a tabs or label is
     * returned, and it stops with null once the parent is not an element, as at the document node.
     */
    private @Nullable Element getFirstParentWithTagName(Element child, String tagName) {
        // prevent infinite loop in buggy scenarios
        Element looking = child;
        for (int i = 0; i < 100; i++) {
            if (looking == null) {
                return null;
            }
            if (tagName.equals(looking.getNodeName())) {
                return looking;
            }
            if (!(looking.getParentNode() instanceof Element)) {
                return null;
            }
            looking = (Element) looking.getParentNode();
        }
        return looking;
    }

    @Override
    protected boolean mouseUp(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint point) {
        boolean foundMouseUp = false;
        for (InteractiveElement e : interactiveElements) {
            removeActive(state, e);
        }
        return foundMouseUp;
    }

    @Override
    public void mouseOutUp(ScreenInputProcessor state, InputButton button, OffscreenCanvasPoint canvasPoint) {
        resetElementDropdown();
        resetDesiredMouseCursor();
    }

    /**
     * Executes the callback from the value of an attribute.
     * <p>
     * There are several possible ways to define a callback:
     * <ol>
     * <li><i>callback</i>: a {@link Callback} passed in {@link CssBox#addEventHandler}
     * <li><i>groovy</i>: evaluates groovy bindings against document
     * <li><i>internal</i>: a special internal callback such as {@link CssBox#CALLBACK_INTERNAL_SELECT_OPTION} and
     * {@link CssBox#CALLBACK_INTERNAL_SELECT_TAB}.
     * </ol>
     *
     * @throws IllegalArgumentException If an unknown value was provided (e.g., <code>groovy2</code>)
     *
     *
     * @param returnIfNoCallback An attribute may or may not exist. If it <i>does not exist</i>,
     *                           should <code>true</code> be returned or <code>false</code>?
     * @return The result of the evaluated callback, or <code>returnIfNoCallback</code> if there is no callback
     */
    private boolean executeCallback(InteractiveElement e, String callback, TriggeredEvent event, boolean returnIfNoCallback) {
        if (callback.isEmpty()) {
            return returnIfNoCallback;
        }

        switch (callback) {
            case CALLBACK_INTERNAL_SELECT_OPTION:
                return handleSelectOption(e, event);
            case CALLBACK_INTERNAL_SELECT_TAB:
                return handleSelectTab(e, event);
            case CALLBACK_INTERNAL_TRIGGER_VIRTUAL_THUMB_ONCHANGE:
                return handleTriggerVirtualThumbOnChange(e, event);
        }

        @NonNull
        String[] bits = NullUtils.expectNonNullArray(callback.split(":", 2));
        switch (bits[0]) {
            case "callback":
                // The label must be registered with addEventHandler; require throws for an unknown
                // label.
                Callback function = eventHandlers.require(bits[1]);
                if (function.executeCallback(event)) {
                    return true;
                }
                break;
            case "groovy":
                // Exact matches of two trivial scripts skip the groovy engine.
                Boolean possibleQuick = possiblyQuicklyEvaluateGroovy(bits[1]);
                if (possibleQuick != null) {
                    return possibleQuick;
                }

                // event and e name the same event, and self wraps the triggering element; the
                // helpers alert, confirm, markPropertiesDirty, updateProperty and
                // updateInputRangeValue are closures over this box.
                RequiringHashMap<String, Object> additional = new RequiringHashMap<>();
                DirtyProperties properties = this.managedProperties;
                additional.putUnique("event", event);
                additional.putUnique("e", event);
                additional.putUnique("self", new SafeInteractiveElementReference(e));
                additional.putUnique("game", game.createSafeReference());
                additional.putUnique("alert", createAlertCallback(game));
                additional.putUnique("confirm", createConfirmCallback(game));
                additional.putUnique("markPropertiesDirty", createMarkPropertiesDirtyCallback(game));
                additional.putUnique("updateProperty", createUpdatePropertyCallback(game, properties));
                additional.putUnique("updateInputRangeValue", createUpdateInputRangeValueCallback(game));

                Document document = getDocumentForInteractivity();
                try {
                    // The bindings combine the document, the application's CSSBox bindings, this
                    // box's handlers, its properties and the extra values above.
                    NoDuplicateBindings bindings = new DocumentGroovyBindings(document, game, game.getCssBoxApplicationBindings(), this.eventHandlers, properties, additional)
                            .createBindings();
                    // Only Boolean.TRUE counts; null or any other value, such as the string true,
                    // ends as false.
                    Object result = GroovyEngine.evalUnsafe(bits[1], bindings);
                    if (result == null) {
                        break;
                    } else if (result.equals(Boolean.TRUE)) {
                        return true;
                    }
                    break;
                } catch (ScriptException e2) {
                    // A missing method signature usually means a script called a handler that does
                    // not exist here, so the registered labels and their classes are added to the
                    // message.
                    if (e2.getMessage().contains("No signature of method")) {
                        StringBuffer clickHandlerLog = new StringBuffer();
                        for (String key : eventHandlers.keySet()) {
                            clickHandlerLog.append(key).append("[").append(eventHandlers.require(key).getClass()).append("], ");
                        }
                        String template = SafeStringFormatter.stringFormat("Could not trigger callback '%s' in %s. Defined clickHandlers = %s. %s", callback, this,
                                clickHandlerLog.toString(), e2.getMessage());
                        throw new RuntimeException(template, e2);
                    } else {
                        String formatted = SafeStringFormatter.stringFormat("Could not execute callback '%s' in %s for element %s: %s", callback, filename, e,
                                e2.getMessage());
                        throw new RuntimeException(formatted, e2);
                    }
                } catch (IllegalArgumentException e2) {
                    String formatted = SafeStringFormatter.stringFormat("Could not execute callback '%s' in %s for element %s: %s", callback, filename, e,
                            e2.getMessage());
                    throw new RuntimeException(formatted, e2);
                }
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("Unknown callback value '%s' in %s for element %s", callback, filename, e));
        }

        return false;
    }

    /**
     * Only a virtual range thumb child may use this callback; its for attribute names the range
     * input, whose onchange runs at the event's point.
     */
    private boolean handleTriggerVirtualThumbOnChange(InteractiveElement e, TriggeredEvent event) {
        if (!e.getTagName().equals(TAG_VIRTUAL_RANGE_THUMB_CHILD)) {
            throw new IllegalStateException(SafeStringFormatter.sf("unexpected element <%s>: %s", e.getTagName(), e));
        }

        String forId = e.getAttribute(ATTR_FOR);
        InteractiveElement input = interactiveElements.requireById(forId);
        return possiblyTriggerOnChange(input, event.getPoint(), event.getButton());
    }

    /**
     * <ul>
     * <li>"return false;" => false
     * <li>"return true;" => true
     * </ul>
     * <p>
     * This avoids evaluating trivial scripts through the groovy engine.
     *
     */
    private static @Nullable Boolean possiblyQuicklyEvaluateGroovy(String callback) {
        switch (callback) {
            case "return true;":
                return true;
            case "return false;":
                return false;
            default:
                return null;
        }
    }

    /**
     * Shows the current scene's alert with the given text and optional title; it must run on the
     * main thread and always returns true.
     */
    public static boolean triggerAlert(UserInterfaceApplication game, String text, @Nullable String title) {
        OniAssetManager.assertOnMainThread("can only trigger alerts from main thread");
        Alert alert = game.requireCurrentScene().requireAlert();
        alert.setText(text);
        alert.setTitle(title);
        alert.setVisible(true);
        return true;
    }

    /**
     * Takes one argument, either text or a list of title and text; for example alert with the list
     * Quit and Sure shows title Quit and text Sure. Any other number of arguments throws.
     */
    private Callbacks.ClickManyAnythingsBooleanCallback createAlertCallback(UserInterfaceApplication game) {

        return new Callbacks.ClickManyAnythingsBooleanCallback() {
            @Override
            public boolean call(Object... anythings) {
                switch (anythings.length) {
                    case 1: {
                        @Nullable
                        String title = null;
                        String text;
                        if (anythings[0] instanceof List asList) {
                            title = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(0)).toString());
                            text = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(1)).toString());
                        } else {
                            text = NullUtils.expectNonNull(anythings[0].toString());
                        }
                        return CssBox.triggerAlert(game, text, title);
                    }
                    default:
                        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("don't know how to trigger an alert with %s parameters: %s", anythings.length,
                                Arrays.toString(anythings)));
                }
            }
        };
    }

    /**
     * Shows the current scene's confirm on the main thread. The Java callbacks are wrapped as
     * handlers under the fixed names yesCallback and noCallback, set as the confirm's fallback
     * handlers, and each wrapper runs its callback and returns true.
     */
    public static boolean triggerConfirm(UserInterfaceApplication game, String text, @Nullable String title, @Nullable String yesTitle,
            Callbacks.VoidVoidCallback yesCallback, @Nullable String noTitle, Callbacks.VoidVoidCallback noCallback) {
        OniAssetManager.assertOnMainThread("can only trigger confirms from main thread");
        Confirm confirm = game.requireCurrentScene().requireConfirm();
        confirm.setText(text);
        confirm.setTitle(title);
        confirm.setYesTitle(yesTitle);
        confirm.setNoTitle(noTitle);

        confirm.setYesCallback("yesCallback");
        confirm.setNoCallback("noCallback");

        Callback wrappedYes = new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }

            @Override
            public boolean call() {
                yesCallback.call();
                return true;
            }
        };
        Callback wrappedNo = new Callback() {
            @Override
            public boolean call(SafeInteractiveElementReference element) {
                return call();
            }

            @Override
            public boolean call() {
                noCallback.call();
                return true;
            }
        };
        confirm.setFallbackEventHandlers(RequiringHashMap.of("yesCallback", wrappedYes, "noCallback", wrappedNo));

        confirm.setVisible(true);
        return true;
    }

    /**
     * Takes two or three arguments: text or a title and text list, a yes handler name or a title
     * and name list, and an optional no handler given the same way. For example text Quit and a
     * list of Yes and doQuit give yesTitle Yes and yesCallback doQuit, with no no-button callback.
     * Handler names resolve in this box's eventHandlers.
     */
    private Callbacks.ClickManyAnythingsBooleanCallback createConfirmCallback(UserInterfaceApplication game) {
        return new Callbacks.ClickManyAnythingsBooleanCallback() {
            @Override
            public boolean call(Object... anythings) {
                Confirm confirm = game.requireCurrentScene().requireConfirm();

                @Nullable
                String title = null;
                @Nullable
                String yesTitle = null;
                String yesCallback;
                @Nullable
                String noTitle = null;
                @Nullable
                String noCallback = null;

                switch (anythings.length) {
                    case 2: {
                        break;
                    }
                    case 3: {
                        if (anythings[2] instanceof List asList) {
                            noTitle = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(0)).toString());
                            noCallback = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(1)).toString());
                        } else {
                            noCallback = NullUtils.expectNonNull(anythings[2].toString());
                        }
                        break;
                    }
                    default:
                        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("don't know how to trigger an confirm with %s parameters: %s",
                                anythings.length, Arrays.toString(anythings)));
                }

                if (anythings[1] instanceof List asList) {
                    yesTitle = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(0)).toString());
                    yesCallback = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(1)).toString());
                } else {
                    yesCallback = NullUtils.expectNonNull(anythings[1].toString());
                }

                String text;
                if (anythings[0] instanceof List asList) {
                    title = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(0)).toString());
                    text = NullUtils.expectNonNull(NullUtils.requireNonNull(asList.get(1)).toString());
                } else {
                    text = NullUtils.expectNonNull(anythings[0].toString());
                }

                confirm.setText(text);
                confirm.setTitle(title);
                confirm.setYesTitle(yesTitle);
                confirm.setYesCallback(yesCallback);
                confirm.setNoTitle(noTitle);
                confirm.setNoCallback(noCallback);
                confirm.setFallbackEventHandlers(eventHandlers);

                confirm.setVisible(true);
                return true;
            }
        };
    }

    /**
     * Marks the managed properties dirty whatever arguments are given, so the next frame rebinds.
     */
    private Callbacks.ClickManyAnythingsBooleanCallback createMarkPropertiesDirtyCallback(UserInterfaceApplication game) {
        return new Callbacks.ClickManyAnythingsBooleanCallback() {
            @Override
            public boolean call(Object... anythings) {
                CssBox.this.managedProperties.markDirty();
                return true;
            }
        };
    }

    /**
     * Takes the virtual thumb child that was dragged, finds the input range it belongs to, and
     * sets that range's value from the mouse position.
     *
     */
    private Callbacks.ClickManyAnythingsBooleanCallback createUpdateInputRangeValueCallback(UserInterfaceApplication game) {
        return new Callbacks.ClickManyAnythingsBooleanCallback() {
            @Override
            public boolean call(Object... anythings) {
                switch (anythings.length) {
                    case 1: {
                        // The single argument must be the TriggeredEvent, and the event must carry
                        // a point.
                        TriggeredEvent event = (TriggeredEvent) anythings[0];

                        OffscreenCanvasPoint canvasPoint = event.requirePoint();

                        InteractiveElement thumbChild = event.getElement();

                        InteractiveElement inputRange = HtmlReparser.getInputRangeForVirtualThumbChild(interactiveElements, thumbChild);

                        double calculatedValueAfterStep = HtmlReparser.getValueOfMousePointBasedOnElementBounds(inputRange,
                                canvasPoint);
                        // Integer ranges truncate through a long cast, so 42.7 becomes 42; other
                        // ranges keep the full double, as in 42.7.
                        boolean isIntegerValue = HtmlReparser.isIntegerRange(inputRange);
                        String valueAsString = isIntegerValue ? Long.toString((long) calculatedValueAfterStep)
                                : Double.toString(calculatedValueAfterStep);
                        valueAsString = NullUtils.expectNonNull("Number#toString should always be @NonNull", valueAsString);

                        // The range input's ondrag runs before the value is set and can stop the
                        // update by returning false.
                        if (!possiblyTriggerOnDrag(inputRange, canvasPoint, event.getButton())) {
                            // if something's prevented default
                            return false;
                        }

                        // The value is set through the binder rather than directly on the element.
                        binder.possiblySetAttribute(inputRange, ATTR_VALUE, valueAsString);

                        @Nullable
                        InputButton currentDragButton = getDragStartedButton();
                        // oninput runs with the button that started the drag and marks the range
                        // changed, so onchange follows when it loses focus.
                        boolean inputOnInputResult = possiblyTriggerOnInput(inputRange, currentDragButton, true);
                        return inputOnInputResult;
                    }
                    default:
                        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("don't know how to trigger an updateInputRangeValue with %s parameters: %s",
                                anythings.length, Arrays.toString(anythings)));
                }
            }
        };
    }

    /**
     * Takes a property name and a value; a null value removes the property, so updateProperty with
     * score and null deletes score. Any other number of arguments throws.
     */
    private Callbacks.ClickManyNullableAnythingsBooleanCallback createUpdatePropertyCallback(UserInterfaceApplication game, DirtyProperties properties) {
        return new Callbacks.ClickManyNullableAnythingsBooleanCallback() {
            @Override
            public boolean call(@Nullable Object... anythings) {
                switch (anythings.length) {
                    case 2: {
                        String propertyName = NullUtils.expectNonNull(NullUtils.requireNonNull(anythings[0]).toString());
                        @Nullable
                        Object value = anythings[1];
                        if (value == null) {
                            properties.remove(propertyName);
                        } else {
                            properties.put(propertyName, value);
                        }
                        return true;
                    }
                    default:
                        throw new IllegalArgumentException(SafeStringFormatter.stringFormat("don't know how to trigger updateProperty with %s parameters: %s",
                                anythings.length, Arrays.toString(anythings)));
                }
            }
        };
    }

    /**
     * Last key code seen by keyDown or keyUp on a text element; keyTyped reads it to tell which
     * key produced a control character.
     */
    private int lastKeyDown = -1;

    /**
     * Characters 127 and below 32 are not inserted as text; DELETE marks the upper boundary.
     */
    public static final char DELETE_CHARACTER = 127;
    public static final char ENTER_CHARACTER = 13;

    public static final boolean ONCHANGE_TRIGGERED_ON_ESCAPE_KEY = false;

    /**
     * Caret and selection are kept as string attributes on the element; an absent attribute counts
     * as 0.
     */
    public static final String ATTR_SELECTION_START = "selection-start";
    public static final String ATTR_SELECTION_LENGTH = "selection-length";

    /**
     * TRUE if hovered
     *
     */
    public static final String ATTR_HOVER = "hover";

    /**
     * TRUE if focused
     *
     */
    public static final String ATTR_FOCUS = "focus";

    /**
     * TRUE if active
     *
     */
    public static final String ATTR_ACTIVE = "active";

    /**
     * TRUE if selected
     *
     */
    public static final String ATTR_SELECTED = "selected";
    public static final String ATTR_DISABLED = "disabled";
    public static final String ATTR_CHECKED = "checked";
    public static final String ATTR_OPEN = "open";
    public static final String ATTR_CLOSED = "closed";
    public static final String ATTR_MAXLENGTH = "maxlength";

    public static final String ATTR_ONCLICK = "onclick";
    public static final String ATTR_ONDRAG = "ondrag";
    public static final String ATTR_ONDRAGEND = "ondragend";
    public static final String ATTR_ONSCROLL = "onscroll";
    public static final String ATTR_ONCHANGE = "onchange";
    public static final String ATTR_ONINPUT = "oninput";
    public static final String ATTR_ONFOCUS = "onfocus";
    public static final String ATTR_ONBLUR = "onblur";

    /**
     * Stationary mouse move; any return value is ignored.
     */
    public static final String ATTR_ONMOUSEMOVE = "onmousemove";

    /**
     * Invoked when the mouse cursor leaves a hovered element. Similar to ONMOUSEMOVE, this
     * invocation cannot cancel the event (any return value is ignored).
     *
     */
    public static final String ATTR_ONMOUSEOUT = "onmouseout";

    public static final String ATTR_ONENTER = "onenter";
    public static final String ATTR_ONESCAPE = "onescape";

    public static final String ATTR_ID = "id";
    public static final String ATTR_VALUE = "value";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_TYPE = "type";
    public static final String ATTR_HREF = "href";

    public static final String ATTR_DEFAULT_VALUE = "defaultvalue";
    public static final String ATTR_RADIO = "radio";
    public static final String ATTR_CHECKBOX = "checkbox";
    public static final String ATTR_RANGE = "range";
    public static final String ATTR_TEXT = "text";

    public static final String ATTR_CLASS = "class";
    public static final String ATTR_STYLE = "style";
    public static final String ATTR_SOUND = "sound";
    public static final String ATTR_TABINDEX = "tabindex";
    public static final String ATTR_SRC = "src";
    public static final String ATTR_ROTATION = "rotation";

    /**
     * Triggers the <code>onchange</code> of the input range that a virtual thumb child refers to
     * with its <code>for</code> attribute.
     */
    public static final String CALLBACK_INTERNAL_TRIGGER_VIRTUAL_THUMB_ONCHANGE = "internal:triggerOnChange";

    public static final String TAG_LABEL = "label";
    public static final String ATTR_FOR = "for";
    public static final String TAG_INPUT = "input";
    public static final String TAG_BUTTON = "button";
    public static final String TAG_SELECT = "select";

    /**
     * @deprecated use {@link #TAG_SELECT}
     */
    @Deprecated
    public static final String TAG_MY_SELECT = "my-select";
    public static final String TAG_OPTION = "option";

    public static final String TAG_HTML = "html";
    public static final String TAG_BODY = "body";
    public static final String TAG_TOGGLE_BUTTON = "toggle-button";
    public static final String TAG_DIV = "div";
    public static final String TAG_A = "a";

    public static final String TAG_TABS = "tabs";
    public static final String TAG_TABLIST = "tablist";
    public static final String TAG_TAB = "tab";
    public static final String TAG_METER = "meter";
    public static final String TAG_IMG = "img";
    public static final String TAG_META = "meta";

    /**
     * @deprecated use {@link #isCharacterEnter(char)}
     */
    @Deprecated
    private static boolean isKeyCodeEnter(int keycode) {
        return keycode == Input.Keys.ENTER || keycode == Input.Keys.NUMPAD_ENTER;
    }

    /**
     * @deprecated use {@link #isCharacterEnter(char)}
     */
    @Deprecated
    private static boolean isKeyCodeEnter(char c) {
        return isCharacterEnter(c);
    }

    /**
     * Accepts both line feed and carriage return.
     */
    private static boolean isCharacterEnter(char c) {
        // line feed or carriage return
        return c == 10 || c == 13;
    }

    @Override
    public boolean keyDown(ScreenInputProcessor state, int keycode, InteractiveElement target, OffscreenCanvasPoint canvasPoint) {
        if (!interactiveElements.contains(target)) {
            throw new IllegalStateException(SafeStringFormatter.sf("Expected %s to contain %s but didn't in %s", this, target, interactiveElements));
        }

        if (possiblyKeyUpOrDownForText(false, state, keycode, target, canvasPoint)) {
            return true;
        }
        if (isKeyCodeEnter(keycode)) {
            if (target.canHaveFocus()) {
                // ENTER is consumed by focusable elements
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean keyUp(ScreenInputProcessor state, int keycode, InteractiveElement target, OffscreenCanvasPoint canvasPoint) {
        if (!interactiveElements.contains(target)) {
            throw new IllegalStateException(SafeStringFormatter.sf("Expected %s to contain %s but didn't in %s", this, target, interactiveElements));
        }

        if (possiblyKeyUpOrDownForText(true, state, keycode, target, canvasPoint)) {
            return true;
        }

        if (isKeyCodeEnter(keycode)) {
            if (target.canHaveFocus()) {
                // ENTER is consumed by focusable elements
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every key on a text element, so text fields swallow all key downs and ups.
     * Only ESCAPE has an effect: if onescape returns true the element keeps focus, otherwise
     * oninput runs and focus is removed.
     */
    private boolean possiblyKeyUpOrDownForText(boolean isUp, ScreenInputProcessor state, int keycode, InteractiveElement target, OffscreenCanvasPoint canvasPoint) {
        if (!target.canHaveTextInput()) {
            return false;
        }
        lastKeyDown = keycode;
        // only keyUps of keys that are not sent through keyTyped are handled here
        if (isUp && !ScreenInputElement.isKeyPressSentThroughKeyTyped(keycode)) {
            switch (keycode) {
                case Input.Keys.ESCAPE:
                    // ESCAPE does not come through keyTyped, so it is handled on key up
                    if (possiblyTriggerOnEscape(target, null)) {
                        return true;
                    }
                    // no callback is an acceptable case; you are not required to have one
                    // just trigger onInput, so that the user input still counts
                    possiblyTriggerOnInput(target, null, false);
                    removeFocus(state, target);
                    return true;
            }
        }
        return true;
    }

    @Override
    public boolean keyTyped(ScreenInputProcessor state, char character, InteractiveElement target, OffscreenCanvasPoint canvasPoint) {
        if (!interactiveElements.contains(target)) {
            throw new IllegalStateException(
                    SafeStringFormatter.stringFormat("Expected %s to contain %s but didn't in %s", this, target, interactiveElements));
        }

        if (possiblyKeyTypedForText(state, character, target, canvasPoint)) {
            return true;
        }

        if (isCharacterEnter(character)) {
            if (target.canHaveFocus()) {
                if (possiblyTriggerOnClick(target, canvasPoint, null)) {
                    return true;
                }
                // ENTER is consumed by focusable elements
                return true;
            }
        }
        return false;
    }

    /**
     * The selection comes from the element's attributes. Printable characters replace the
     * selection; LEFT, RIGHT, FORWARD_DEL, BACKSPACE and ENTER act on lastKeyDown, and other
     * control characters are ignored.
     */
    private boolean possiblyKeyTypedForText(ScreenInputProcessor state, char character, InteractiveElement target, OffscreenCanvasPoint canvasPoint) {
        if (!target.canHaveTextInput()) {
            return false;
        }

        if (!ScreenInputElement.isKeyPressSentThroughKeyTyped(lastKeyDown)) {
            // this could be genuinely a mistake
            log.warn("did not expect '%s' to come through keyTyped", lastKeyDown);
        }
        // content
        String currentText = target.getValue();
        String selectionStart = target.getElement().getAttribute(ATTR_SELECTION_START);
        String selectionLength = target.getElement().getAttribute(ATTR_SELECTION_LENGTH);

        int start = selectionStart.isEmpty() ? 0 : Integer.valueOf(selectionStart);
        int length = selectionLength.isEmpty() ? 0 : Integer.valueOf(selectionLength);

        // example:
        //
        // text="12345"
        // start=1
        // length=2
        // newchar='x'
        //
        // new text = "1x45"

        // printable characters
        if (character >= 32 && character != DELETE_CHARACTER) {

            String maxLengthString = target.getElement().getAttribute(ATTR_MAXLENGTH);
            // An empty maxlength means no limit. With maxlength 4 and value 1234, typing 5 gives
            // 12345, which is too long, so the value is left as it is while oninput still fires.
            int maxLength = maxLengthString.isEmpty() ? -1 : Integer.valueOf(maxLengthString);
            String newText = SafeStringFormatter.sf("%s%s%s",
                    currentText.substring(0, start),
                    String.valueOf(character),
                    currentText.substring(start + length));
            if (maxLength < 0 || newText.length() <= maxLength) {
                // The caret goes after the inserted character and the selection collapses.
                setTextInput(target, newText, start + 1, 0);
            }

            possiblyTriggerOnInput(target, null, true);
        } else {
            // delete keys or arrow/navigation keys
            switch (lastKeyDown) {
                case Input.Keys.LEFT:
                    // Collapses the selection and moves the caret one left, staying at 0 at the
                    // start.
                    setTextInput(target, currentText, Math.max(0, start - 1), 0);
                    possiblyTriggerOnInput(target, null, false);
                    break;
                case Input.Keys.RIGHT:
                    // Moves past the end of any selection, capped at the text length; for abc with
                    // start 1 and length 1 the caret goes to 3.
                    setTextInput(target, currentText, Math.min(currentText.length(), start + length + 1), 0);
                    possiblyTriggerOnInput(target, null, false);
                    break;
                case Input.Keys.ESCAPE:
                    // ESCAPE is handled in keyUp
                    throw new UnsupportedOperationException(SafeStringFormatter.sf("did not expect ESCAPE to come through keyTyped"));
                case Input.Keys.FORWARD_DEL:
                    // With no selection and the caret before the end, one character is removed
                    // after the caret: abc with start 1 becomes ac and the caret stays at 1.
                    if (length == 0) {
                        // delete character after position
                        if (start != currentText.length()) {
                            String newText = SafeStringFormatter.sf("%s%s", currentText.substring(0, start), currentText.substring(start + length + 1));
                            setTextInput(target, newText, start, 0);
                        }
                    } else {
                        // delete selection
                        String newText = SafeStringFormatter.sf("%s%s", currentText.substring(0, start), currentText.substring(start + length));
                        setTextInput(target, newText, start, 0);
                    }

                    possiblyTriggerOnInput(target, null, true);

                    break;
                case Input.Keys.BACKSPACE:
                    // With no selection and the caret after the start, one character is removed
                    // before it: abc with start 1 becomes bc and the caret moves to 0.
                    if (length == 0) {
                        // delete character before position
                        if (start != 0) {
                            String newText = SafeStringFormatter.sf("%s%s", currentText.substring(0, start - 1), currentText.substring(start + length));
                            setTextInput(target, newText, start - 1, 0);
                        }
                    } else {
                        // delete selection
                        String newText = SafeStringFormatter.sf("%s%s", currentText.substring(0, start), currentText.substring(start + length));
                        setTextInput(target, newText, start, 0);
                    }

                    possiblyTriggerOnInput(target, null, true);
                    break;
                case Input.Keys.ENTER:
                case Input.Keys.NUMPAD_ENTER:
                    // oninput, onenter and onchange run in that order, and the first false stops
                    // the rest and returns false.
                    if (possiblyTriggerOnInput(target, null, true) && possiblyTriggerOnEnter(target, null) && possiblyTriggerOnChange(target, null)) {
                        // all callbacks accepted the input
                    } else {
                        // a callback prevented the default
                        return false;
                    }

                    break;
                default:
                // ignore this key or combination
            }
        }
        return true;
    }

    /**
     * A blank attribute returns the default without building an event.
     */
    private boolean possiblyTrigger(String eventName, InteractiveElement target, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button, boolean returnIfNoCallback) {
        String callback = target.getAttribute(eventName);
        if (callback.isBlank()) {
            return returnIfNoCallback;
        } else {
            TriggeredEvent event = new TriggeredEvent(target, point, button);
            return executeCallback(target, callback, event, returnIfNoCallback);
        }
    }

    private boolean possiblyTrigger(String eventName, InteractiveElement target, @Nullable InputButton button, boolean returnIfNoCallback) {
        // Key-driven triggers have no mouse position, so the element's top-left corner is given as
        // the event point.
        OffscreenCanvasPoint fallbackPoint = target.getOriginalDrawArea().getTopLeftPoint();
        return possiblyTrigger(eventName, target, fallbackPoint, button, returnIfNoCallback);
    }

    private boolean possiblyTriggerOnEnter(InteractiveElement target, @Nullable InputButton button) {
        return possiblyTrigger(ATTR_ONENTER, target, button, true);
    }

    private boolean possiblyTriggerOnEscape(InteractiveElement target, @Nullable InputButton button) {
        // If there is no onescape callback, false is returned
        return possiblyTrigger(ATTR_ONESCAPE, target, button, false);
    }

    /**
     * Marking the element changed makes onchange fire when it later loses focus through the point
     * overload of removeFocus.
     */
    private boolean possiblyTriggerOnInput(InteractiveElement target, @Nullable InputButton button, boolean setHasChanged) {
        if (setHasChanged) {
            target.setHasChanged(true);
        }
        return possiblyTrigger(ATTR_ONINPUT, target, button, true);
    }

    private boolean possiblyTriggerOnChange(InteractiveElement target, @Nullable InputButton button) {
        OffscreenCanvasPoint topLeft = target.getOriginalDrawArea().getTopLeftPoint();
        return possiblyTriggerOnChange(target, topLeft, button);
    }

    private boolean possiblyTriggerOnChange(InteractiveElement target, @Nullable OffscreenCanvasPoint point, @Nullable InputButton button) {
        return possiblyTrigger(ATTR_ONCHANGE, target, button, true);
    }

    private boolean possiblyTriggerOnFocus(InteractiveElement target, @Nullable InputButton button) {
        return possiblyTrigger(ATTR_ONFOCUS, target, button, true);
    }

    /**
     * Convenience method which passes <code>null</code> as a mouse button
     *
     */
    protected boolean possiblyTriggerOnFocus(InteractiveElement target) {
        return possiblyTriggerOnFocus(target, null);
    }

    private boolean possiblyTriggerOnBlur(InteractiveElement target, @Nullable InputButton button) {
        return possiblyTrigger(ATTR_ONBLUR, target, button, true);
    }

    /**
     * Convenience method which passes <code>null</code> as a mouse button
     *
     */
    protected boolean possiblyTriggerOnBlur(InteractiveElement target) {
        return possiblyTriggerOnBlur(target, null);
    }

    /**
     * Selects the whole text; for example abc gives start 0 and length 3.
     */
    public void setTextInputAndSelectAll(InteractiveElement target, String newText) {
        setTextInput(target, newText, 0, newText.length());
    }

    /**
     * The element must accept text and selection, and the selection must fit the new text; for
     * example ab with start 2 and length 1 ends at 3 and throws.
     */
    private void setTextInput(InteractiveElement target, String newText, int selectionStart, int selectionLength) {
        if (!target.canHaveTextInput()) {
            // this InteractiveElement can't have its text modified ever (e.g., a BUTTON)
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("%s can never have text input", target));
        }
        if (!target.canHaveTextSelection()) {
            // this InteractiveElement can't have its selection modified ever (e.g., a RANGE)
            throw new IllegalArgumentException(SafeStringFormatter.stringFormat("%s can never have text selection", target));
        }
        if ((selectionStart + selectionLength) > newText.length()) {
            throw new IllegalArgumentException(
                    SafeStringFormatter.stringFormat("Cannot set '%s' selection to start=%s+length=%s: would be out-of-bounds of %s", newText, selectionStart,
                            selectionLength,
                            newText.length()));
        }
        target.setValue(newText);
        possiblySetAttribute(target, ATTR_SELECTION_START, NullUtils.expectNonNull(Integer.toString(selectionStart)));
        possiblySetAttribute(target, ATTR_SELECTION_LENGTH, NullUtils.expectNonNull(Integer.toString(selectionLength)));

    }

    private void possiblySetAttribute(InteractiveElement e, String name, String value) {
        possiblySetAttribute(e.getElement(), name, value);
    }

    private void possiblySetAttribute(BetterElement e, String name, String value) {
        possiblySetAttribute(e.getElement(), name, value);
    }

    /**
     * Writes only when the value differs, so repeated writes do not flag a redraw. The W3C DOM
     * returns an empty string for an absent attribute, so setting an empty value on an absent
     * attribute changes nothing.
     */
    @Deprecated
    public void possiblySetAttribute(Element element, String name, String value) {
        @Nullable
        String currentValue = element.getAttribute(name);
        if (!value.equals(currentValue)) {
            element.setAttribute(name, value);
            hasAnyInteractiveElementsChanged = true;
        }
    }

    private void possiblyRemoveAttribute(InteractiveElement e, String name) {
        possiblyRemoveAttribute(e.getElement(), name);
    }

    private void possiblyRemoveAttribute(BetterElement e, String name) {
        possiblyRemoveAttribute(e.getElement(), name);
    }

    /**
     * Only an attribute that is present is removed and flagged.
     */
    protected void possiblyRemoveAttribute(Element element, String name) {
        if (element.hasAttribute(name)) {
            element.removeAttribute(name);
            hasAnyInteractiveElementsChanged = true;
        }
    }

    /**
     * Sets the value, triggering <code>onchange</code> if it changed.
     *
     */
    private boolean possiblySetValue(Element element, String value, @Nullable TriggeredEvent trigger) {
        String previousValue = element.getAttribute(ATTR_VALUE);
        boolean shouldTriggerOnchange = !value.equals(previousValue);
        possiblySetAttribute(element, ATTR_VALUE, value);
        if (shouldTriggerOnchange) {
            InteractiveElement target = interactiveElements.requireForElement(element);
            return possiblyTriggerOnChange(target, trigger == null ? null : trigger.getPoint(), trigger == null ? null : trigger.getButton());
        }
        return true;
    }

    /**
     * Tags that may contain a label which refers to them.
     *
     */
    public static final String TAGS_THAT_CAN_BE_PARENTS_OF_LABELS[] = new String[] {
            TAG_BUTTON,
            TAG_TOGGLE_BUTTON
    };

    @Override
    public void removeFocus(ScreenInputProcessor state, InteractiveElement focusElement, OffscreenCanvasPoint canvasPoint) {
        boolean triggerOnChange = focusElement.hasChanged();
        removeFocus(state, focusElement, triggerOnChange);
        focusElement.setHasChanged(false);
    }

    /**
     * A false onchange keeps the focus and returns before onblur. Otherwise onblur runs only for
     * an element that had the focus attribute, the focus and selection attributes are removed, and
     * the input processor's focus is reset only if it points at this element.
     */
    public void removeFocus(ScreenInputProcessor state, InteractiveElement focusElement, boolean triggerOnChange) {
        if (triggerOnChange) {
            InputButton noButton = null;
            if (!possiblyTriggerOnChange(focusElement, noButton)) {
                // if it is prevented from blurring, this element should keep its focus.
                return;
            }
        }
        // only trigger onblur if there was a focus
        if (focusElement.hasAttribute(ATTR_FOCUS)) {
            possiblyTriggerOnBlur(focusElement);
        }

        possiblyRemoveAttribute(focusElement, ATTR_FOCUS);
        possiblyRemoveAttribute(focusElement, ATTR_SELECTION_START);
        possiblyRemoveAttribute(focusElement, ATTR_SELECTION_LENGTH);

        if (focusElement.refersToSameDOMElement(state.getElementWithFocus())) {
            state.resetFocus();
        }
    }

    public void removeFocus(InteractiveElement focusElement, boolean triggerOnChange) {
        removeFocus(game.getScreenInputProcessor(), focusElement, triggerOnChange);
    }

    /**
     * Elements that cannot take focus are skipped. onfocus runs only when the element was not
     * already focused, and elements with text selection select their whole value, so focusing a
     * field holding hello selects all 5 characters.
     */
    public void possiblySetFocus(ScreenInputProcessor state, InteractiveElement e) {
        boolean shouldTriggerOnFocus;
        if (!e.canHaveFocus()) {
            // do nothing (this happens if a click applies to an element like a <form>)
            return;
        } else if (!e.hasAttribute(ATTR_FOCUS)) {
            // only trigger onfocus if this element has not been focussed already
            shouldTriggerOnFocus = true;
        } else {
            shouldTriggerOnFocus = false;
        }

        possiblySetAttribute(e, ATTR_FOCUS, "true");

        e.refersToSameDOMElement(state.getElementWithFocus());

        state.setElementWithFocus(e);

        if (shouldTriggerOnFocus) {
            possiblyTriggerOnFocus(e);
        }
        if (e.canHaveTextSelection()) {
            setTextInputAndSelectAll(e, e.getValue());
        }
    }

    /**
     * Elements that cannot be active are skipped; otherwise the element gets the active attribute
     * and becomes the input processor's active element.
     */
    public void possiblySetActive(ScreenInputProcessor state, InteractiveElement e) {
        if (!e.canHaveActive()) {
            // do nothing, can't have active
            return;
        }
        possiblySetAttribute(e, ATTR_ACTIVE, "true");
        e.refersToSameDOMElement(state.getElementWithActive());
        state.setElementWithActive(e);
    }

    /**
     * Always removes the attribute, but resets the input processor's active element only when it
     * points at this element.
     */
    public void removeActive(ScreenInputProcessor state, InteractiveElement activeElement) {
        possiblyRemoveAttribute(activeElement, ATTR_ACTIVE);
        if (activeElement.refersToSameDOMElement(state.getElementWithActive())) {
            state.resetActive();
        }
    }

    @Deprecated
    public DirtyProperties getProperties() {
        return managedProperties;
    }

    protected DirtyProperties internalGetProperties() {
        return managedProperties;
    }

    /**
     * @see InteractiveElementList#requireById(String)
     */
    public InteractiveElement requireInteractiveElementById(String string) {
        return interactiveElements.requireById(string);
    }

    /**
     * One-shot callbacks run after the next completed drawToRenderer.
     */
    private final RequiringArrayList<CssBoxOnDocumentRenderedCallback> onDocumentRenderedCallbacks = new RequiringArrayList<>();

    public void addOnDocumentRenderedCallback(CssBoxOnDocumentRenderedCallback callback) {
        onDocumentRenderedCallbacks.add(callback);
    }

    /**
     * The list is copied and cleared before the callbacks run, so a callback that adds another one
     * has it run after the following render rather than in this loop.
     */
    private void executeDocumentRenderedCallbacks() {
        if (!onDocumentRenderedCallbacks.isEmpty()) {
            // copy them over to execute, so we avoid any ConcurrentModificationExceptions
            RequiringList<CssBoxOnDocumentRenderedCallback> copy = onDocumentRenderedCallbacks.copy();
            onDocumentRenderedCallbacks.clear();
            for (CssBoxOnDocumentRenderedCallback callback : copy) {
                callback.onDocumentLoadedAndRendered(this);
            }
        }
    }

    /**
     * True only after a real document has been loaded and drawn at least once.
     */
    public boolean isDocumentRendered() {
        return isDocumentLoaded() && documentRendered;
    }

    public OniFilename getFilename() {
        return filename;
    }

    @Override
    public String toString() {
        return SafeStringFormatter.stringFormat("CssBox@%x [filename=%s]", hashCode(), filename);
    }

    @Override
    public boolean isVisibleOnScreen() {
        return this.isVisible();
    }

    private boolean simpleTooltipShouldBeVisible = false;
    private @Nullable String simpleTooltipText = null;
    private @Nullable OffscreenCanvasPoint simpleTooltipPoint = null;

    @Override
    public boolean shouldSimpleTooltipBeVisible() {
        return simpleTooltipShouldBeVisible;
    }

    @Override
    public @Nullable String getSimpleTooltipText() {
        return simpleTooltipText;
    }

    @Override
    public OffscreenCanvasPoint getSimpleTooltipPoint() {
        // Throws when no simple tooltip is shown; check shouldSimpleTooltipBeVisible first.
        return NullUtils.requireNonNull(this.simpleTooltipPoint);
    }

    private boolean elementTooltipShouldBeVisible = false;
    private @Nullable Element elementTooltip = null;
    private @Nullable OffscreenCanvasPoint elementTooltipPoint = null;

    @Override
    public boolean shouldElementTooltipBeVisible() {
        return elementTooltipShouldBeVisible;
    }

    @Override
    public @Nullable Element getElementTooltip() {
        return elementTooltip;
    }

    @Override
    public OffscreenCanvasPoint getElementTooltipPoint() {
        // Throws when no element tooltip is shown; check shouldElementTooltipBeVisible first.
        return NullUtils.requireNonNull(this.elementTooltipPoint);
    }

    private boolean elementDropdownShouldBeVisible = false;

    /**
     * A virtual element that wraps a <code>virtual-option</code> for each option of the opened
     * select.
     */
    private @Nullable Element elementDropdown = null;
    /**
     * The select that opened the dropdown; option selection writes its value and
     * resetElementDropdown removes its open attribute.
     */
    private @Nullable Element elementDropdownOriginal = null;

    /**
     * Bottom-left of the select's original draw area, where the dropdown is placed.
     */
    private @Nullable OffscreenCanvasPoint elementDropdownPoint = null;

    private static final boolean PRINT_UNDERLYING_DATA_REASON = false;

    @Override
    public boolean shouldElementDropdownBeVisible() {
        return elementDropdownShouldBeVisible;
    }

    @Override
    public Element getElementDropdown() {
        // Throws when no dropdown is open; check shouldElementDropdownBeVisible first.
        return NullUtils.requireNonNull(this.elementDropdown);
    }

    @Override
    public Element getElementDropdownOriginal() {
        return NullUtils.requireNonNull(this.elementDropdownOriginal);
    }

    @Override
    public OffscreenCanvasPoint getElementDropdownPoint() {
        return NullUtils.requireNonNull(this.elementDropdownPoint);
    }

    @Override
    public @Nullable String getDesiredMouseCursorId() {
        return desiredMouseCursorId;
    }

    @Override
    public int getZIndex() {
        // TODO allow this to be defined via a property?
        return 0;
    }

    /**
     * Reasons are checked in a fixed order and the first one found returns true: a document
     * reload, managed properties needing rebinding, a viewport resize, a reload of the document or
     * a stylesheet since the last render, then attribute changes.
     */
    @Override
    public boolean hasUnderlyingDataChanged() {
        // effectively, in order of precedence
        boolean printUnderlyingDataReason = PRINT_UNDERLYING_DATA_REASON;
        if (needsDocumentReload()) {
            if (printUnderlyingDataReason) {
                log.info("%s needsDocumentReload", filename);
            }
            return true;
        }
        if (needsRebindingFromManagedProperties()) {
            if (printUnderlyingDataReason) {
                log.info("%s managedProperties", filename);
            }
            return true;
        }
        if (hasViewportResized) {
            if (printUnderlyingDataReason) {
                log.info("%s hasViewportResized", filename);
            }
            return true;
        }
        if (hasDocumentOrACssDependencyRequiredAReloadSinceLastRender) {
            if (printUnderlyingDataReason) {
                log.info("%s hasDocumentOrACssDependencyRequiredAReloadSinceLastRender", filename);
            }
            return true;
        }
        if (hasDocumentHadAnyDocumentAttributesChanged()) {
            if (printUnderlyingDataReason) {
                log.info("%s hasDocumentHadAnyDocumentAttributesChanged", filename);
            }
            return true;
        }

        return false;
    }

    /**
     * Returns <code>true</code> if the document has changed since the last full redraw and needs
     * to be drawn again.
     */
    public boolean hasDocumentHadAnyDocumentAttributesChanged() {
        // effectively, in order of precedence
        boolean printUnderlyingDataReason = false;

        if (hasAnyInteractiveElementsChanged) {
            if (printUnderlyingDataReason) {
                log.info("%s hasAnyInteractiveElementsChanged", filename);
            }
            return true;
        }
        if (hasAnyDocumentElementBeenAddedOrRemoved) {
            if (printUnderlyingDataReason) {
                log.info("%s hasAnyDocumentElementBeenAddedOrRemoved", filename);
            }
            return true;
        }
        // elements with text input are redrawn periodically
        if (hasInteractiveElementThatCanHaveACursor && readyForTimedRerender(250)) {
            if (printUnderlyingDataReason) {
                log.info("%s hasInteractiveElementThatCanHaveACursor", filename);
            }
            return true;
        }
        // the display scale has changed
        if (lastUserInterfaceScale != game.getUserInterfaceScalingFactor()) {
            if (printUnderlyingDataReason) {
                log.info("%s lastUserInterfaceScale", filename);
            }
            return true;
        }
        return false;
    }

    public float internalGetLastUserInterfaceScale() {
        return lastUserInterfaceScale;
    }

    @Override
    public void markUnderlyingDataAsUpdated(CssBoxData copy) {
        managedProperties.markClean();
    }

    @Override
    public CssBoxData getImmutableCopyOfUnderlyingData() {
        possiblyResetPropertiesForTheFirstTime();
        ReadOnlyProperties readOnlyProperties = managedProperties.toReadOnly();
        return new CssBoxData(game, this, readOnlyProperties);
    }

    /**
     * Runs the overridable setup once per instance; later calls do nothing.
     */
    public void possiblyResetPropertiesForTheFirstTime() {
        if (!hasPropertiesBeenResetOnce) {
            onFirstResetProperties(managedProperties);
            hasPropertiesBeenResetOnce = true;
        }
    }

    @Override
    public CssBoxDrawCommandTask createTaskForDrawCommands(CssBoxData underlyingData, VirtualGLContext context) {
        DrawResultForCssBoxInstance lastDrawResult = (DrawResultForCssBoxInstance) getLastDrawResult();
        return new CssBoxDrawCommandTask(game, this, underlyingData, context, lastDrawResult);
    }

    @Override
    public String getTaskTimePerComponentLabel() {
        return SafeStringFormatter.sf("[%s]", filename.internalPath);
    }

    /**
     * Copy of the html element's attributes taken after the last binding pass; null before the
     * first one.
     */
    private @Nullable ElementAttributes lastStoredHtmlDocumentAttributes = null;

    /**
     * Stores a copy of the attributes of the document element after the bindings were applied.
     *
     * @see #lastStoredHtmlDocumentAttributes
     */
    private void updateLastStoredHtmlDocumentAttributes(Document document) {
        lastStoredHtmlDocumentAttributes = ElementAttributes.cloneElement(NullUtils.expectNonNull(document.getDocumentElement()));
    }

    @Override
    public @Nullable RequiringMap<String, String> getLastStoredHtmlDocumentElementProperties() {
        return lastStoredHtmlDocumentAttributes;
    }

    public RequiringMap<String, String> requireLastStoredHtmlDocumentElementProperties() {
        return NullUtils.requireNonNull("lastStoredHtmlDocumentAttributes", getLastStoredHtmlDocumentElementProperties());
    }

    @Override
    protected @Nullable ScrollableBufferedTexture getLastBufferedTexture() {
        return super.getLastBufferedTexture();
    }

    @Override
    protected ScrollableBufferedTexture requireLastBufferedTexture() {
        return super.requireLastBufferedTexture();
    }

    /**
     * Public access to the superclass's last buffered texture, for collaborators outside the class
     * hierarchy.
     */
    public @Nullable ScrollableBufferedTexture internalGetLastBufferedTexture() {
        return super.getLastBufferedTexture();
    }

    public ScrollableBufferedTexture internalRequireLastBufferedTexture() {
        return super.requireLastBufferedTexture();
    }

    @Override
    protected void internalSetLastBufferDrawnTime(long ms) {
        super.internalSetLastBufferDrawnTime(ms);
    }

    /**
     * The latest scroll offsets and areas of an internal draw result.
     */
    private static class CurrentInternalDrawResultPosition {
        public final float scrollXSum;
        public final float scrollYSum;
        public final ScreenArea screenArea;
        public final @Nullable ScreenArea clipArea;

        public CurrentInternalDrawResultPosition(float scrollX, float scrollY, ScreenArea screenArea, @Nullable ScreenArea clipArea) {
            this.scrollXSum = scrollX;
            this.scrollYSum = scrollY;
            this.screenArea = screenArea;
            this.clipArea = clipArea;
        }

        @Override
        public String toString() {
            return SafeStringFormatter.sf("[scrollXSum=%s, scrollYSum=%s, screenArea=%s, clipArea=%s]", scrollXSum, scrollYSum, screenArea, clipArea);
        }
    }

    /**
     * Keyed by internal draw result; cleared after each completed texture render, so the offsets
     * only describe the latest render.
     */
    private final RequiringMap<OniGameBoxRenderer.InternalDrawResultForCssBoxInstance, CurrentInternalDrawResultPosition> currentInternalAreas = new RequiringHashMap<>();

    public void resetLatestScrollPositions() {
        currentInternalAreas.clear();
    }

    @Override
    public void afterCompletedTaskAndBufferedTextureRender(CssBoxData data, ScrollableBufferedTexture texture) {
        super.afterCompletedTaskAndBufferedTextureRender(data, texture);
        // the stored positions belong to the previous draw results, so reset them; otherwise the
        // scroll sum would carry across each time
        resetLatestScrollPositions();
    }

    @Override
    public void updateLatestScrollPosition(DrawResult drawResult, ScreenArea screenArea, @Nullable ScreenArea clipArea, float scrollXSum, float scrollYSum) {
        if (drawResult instanceof OniGameBoxRenderer.@NonNull InternalDrawResultForCssBoxInstance i) {
            CurrentInternalDrawResultPosition state = new CurrentInternalDrawResultPosition(scrollXSum, scrollYSum, screenArea, clipArea);
            currentInternalAreas.put(i, state);
        } else if (!(drawResult instanceof DrawResultForCssBoxInstance topLevel)) {
            throw new ClassCastException(SafeStringFormatter.sf("unknown draw result type %s: %s", drawResult.getClass(), drawResult));
        }
    }

    /**
     * Returns 0 when no position was recorded for the draw result.
     */
    public float getCurrentScrollOffsetX(OniGameBoxRenderer.InternalDrawResultForCssBoxInstance newResult) {
        CurrentInternalDrawResultPosition state = currentInternalAreas.getOrNull(newResult);
        if (state == null) {
            return 0f;
        } else {
            return state.scrollXSum;
        }
    }

    /**
     * Returns 0 when no position was recorded for the draw result.
     */
    public float getCurrentScrollOffsetY(OniGameBoxRenderer.InternalDrawResultForCssBoxInstance newResult) {
        CurrentInternalDrawResultPosition state = currentInternalAreas.getOrNull(newResult);
        if (state == null) {
            return 0f;
        } else {
            return state.scrollYSum;
        }
    }

    /**
     * Returns <code>null</code> if no position was stored for the given draw result.
     */
    public @Nullable ScreenArea getCurrentClippedArea(OniGameBoxRenderer.InternalDrawResultForCssBoxInstance newResult) {
        CurrentInternalDrawResultPosition state = currentInternalAreas.getOrNull(newResult);
        if (state == null) {
            return null;
        } else {
            ScreenArea clipArea = state.clipArea;
            if (clipArea == null) {
                return state.screenArea;
            } else {
                return state.screenArea.clip(clipArea);
            }
        }
    }

    /**
     * @deprecated use {@link #hasUnderlyingDataChanged()}
     */
    @Deprecated
    public boolean needsCssBoxRerenderFromManagedProperties() {
        return hasUnderlyingDataChanged();
    }

    @Override
    public boolean represents(DrawResultForCssBoxInstance.CssBoxReference other) {
        return this.equals(other);
    }
}
