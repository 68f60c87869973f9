/*
 * Map from attribute name to value for an HTML element, requiring every lookup key to be
 * lowercase. require, get and containsKey each check the key first and throw
 * IllegalArgumentException naming the lowercase form. get also fails on a missing value instead of
 * returning null. cloneElement builds such a map from a DOM element's attributes.
 */
package org.quamevo.gdx.ui;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.StringUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>
 *   Just type safety related to attributes.
 * </p>
 */
@NonNullByDefault
public final class ElementAttributes extends RequiringHashMap<String, String> {

    private static final long serialVersionUID = 1;

    public ElementAttributes() {
        super();
    }

    public ElementAttributes(final int initialCapacity) {
        super(initialCapacity);
    }

    public static ElementAttributes cloneElement(final Element e) {
        final NamedNodeMap attributes = e.getAttributes();
        // Sized to the attribute count; each attribute's node name and node value are copied as a
        // key and its value.
        final ElementAttributes map = new ElementAttributes(attributes.getLength());
        for (int i = 0; i < attributes.getLength(); i++) {
            final Node attr = attributes.item(i);
            map.putUnique(NullUtils.expectNonNull(attr.getNodeName()), NullUtils.expectNonNull(attr.getNodeValue()));
        }
        return map;
    }

    private void assertKeyIsLowercase(final String key) {
        // For example, get("Class") throws and suggests 'class' instead; keys that are already
        // lowercase pass through.
        final String lowercase = StringUtil.lowercase(key);
        if (!key.equals(lowercase)) {
            throw new IllegalArgumentException(SafeStringFormatter.sf(
                    "HTML Elements will never have an attribute with uppercase: try '%s' instead of '%s'",
                    lowercase,
                    key));
        }
    }

    @Override
    public String require(final String key) {
        assertKeyIsLowercase(key);
        return super.require(key);
    }

    @Override
    public String get(@Nullable final Object key) {
        // A null key fails in requireNonNull before any lookup, and the key's toString form is
        // what gets checked.
        assertKeyIsLowercase(NullUtils.expectNonNull(NullUtils.requireNonNull(key).toString()));
        return NullUtils.requireNonNull(super.get(key));
    }

    @Override
    public boolean containsKey(@Nullable final Object key) {
        assertKeyIsLowercase(NullUtils.expectNonNull(NullUtils.requireNonNull(key).toString()));
        return super.containsKey(key);
    }

}
