package org.quamevo.adaptory.ui.selected;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.OniFilename;
import org.quamevo.adaptory.gdx.OniTestGame;
import org.quamevo.adaptory.gdx.OniTestGameScene;
import org.quamevo.adaptory.model.generated.DiaryEntryRead;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.util.DirtyProperties;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.world.generated.WorldSnapshot;
import org.quamevo.gdx.app.RequiringPrefs;
import org.quamevo.gdx.app.UserInterfaceApplication;
import org.quamevo.gdx.geometry.ScreenArea;
import org.quamevo.gdx.logging.GdxLog;
import org.quamevo.gdx.ui.Component;
import org.quamevo.gdx.ui.DialogOrderEnum;
import org.quamevo.gdx.ui.cssbox.Callback;
import org.quamevo.gdx.ui.cssbox.InteractiveElement;
import org.quamevo.gdx.ui.cssbox.TriggeredEvent;
import org.quamevo.gdx.ui.cssbox.animation.AnimatedCssBox;

@NonNullByDefault
public class ReadDiaryPanel extends SelectedPanel<PawnRead> {
	private static final GdxLog log = GdxLog.newLog(ReadDiaryPanel.class);

	private final OniTestGame game;

	public ReadDiaryPanel(OniTestGame game, OniTestGameScene<?> scene,
			DialogOrderEnum order) {
		super(game, scene, order);
		this.game = game;
	}

	@Override
	protected void resetProperties() {
		super.resetProperties();
		getProperties().put("diaryFont", DEFAULT_FONT);
	}

	@Override
	protected ScreenArea getOriginalPosition(Component component, ScreenArea fullScreen) {
		return getCenterCenterArea(component, fullScreen);
	}

	@Override
	public OniFilename getFilename() {
		return new OniFilename("ui/selected/diary.html");
	}

	@Override public String getFMODPanelName() {
		return "Diary";
	}

	private int lastDiaryEntryCount = 0;

	public static final boolean AUTOMATICALLY_MARK_ALL_ENTRIES_AS_READ_ON_OPEN = false;

	public static final int MAXIMUM_DIARY_ENTRIES_DISPLAYED = 25;

	@Override public synchronized void update(WorldSnapshot world, @Nullable PawnRead object) {
		super.update(world, object);
		lastSelectedCharacterId = object == null ? null : Long.valueOf(object.getId());
	}

	@Override
	protected void visibilityChanged(boolean visible) {
		super.visibilityChanged(visible);
		if (visible) {
			if (lastDiaryEntryCount > 0) {
				game.addPendingWorldAction(WorldActionCommand.newAction(WorldAction.WORLD_STAT_INCREMENT_DIARY_OPENED_WITH_ENTRIES));
			}
		}
	}

	private @Nullable Long lastSelectedCharacterId;

	private boolean selectedCharacterEquals(@Nullable PawnRead object) {
		Long local = lastSelectedCharacterId;
		if (object == null) {
			return local == null;
		} else if (local == null) {
			return false;
		} else {
			return object.getId() == local.longValue();
		}
	}

	private RequiringList<DiaryEntryRead> diaryEntries = new RequiringArrayList<>();

	private static final String DEFAULT_FONT = "default";

	@Override protected boolean populatePropertiesEveryFrame(PawnRead object, WorldSnapshot world, DirtyProperties properties) {
		return true;
	}

	@Override
	protected void populateProperties(PawnRead character, WorldSnapshot world, DirtyProperties properties) {
		properties.put("pawn", character);
		var prop = character.getRuntimePropertiesReadOnly();

		diaryEntries = character.getAllDiaryEntries().copy();
		if (!game.getSimulationConfig().diaryEntriesInEarliestToLatestOrder) {
			diaryEntries = diaryEntries.reversed();
		}
		lastDiaryEntryCount = diaryEntries.size();
		if (diaryEntries.size() > MAXIMUM_DIARY_ENTRIES_DISPLAYED) {
			diaryEntries = diaryEntries.first(MAXIMUM_DIARY_ENTRIES_DISPLAYED);
			properties.put("limitedEntries", true);
		} else {
			properties.put("limitedEntries", false);
		}
		properties.put("maximumDiaryEntriesDisplayed", MAXIMUM_DIARY_ENTRIES_DISPLAYED);
		properties.put("entries", diaryEntries);
		properties.put("timeManager", world.getTimeManager());

		String font;
		if (game.requirePreferences().get(RequiringPrefs.PreferenceKeyBoolean.OVERRIDE_DIARY_FONT)) {
			font = DEFAULT_FONT;
		} else {
			font = prop.getStringOrDefault("diaryFont", DEFAULT_FONT);
		}
		properties.put("diaryFont", font);
	}

	@Override
	protected void addEventHandlers(AnimatedCssBox css, UserInterfaceApplication application) {
		super.addEventHandlers(css, application);
		css.addEventHandler("toggleShowDiaryEntry", new Callback() {
			@Override public boolean call() {
				game.toggleShowDiaryEntries();
				return true;
			}
		});
		css.addEventHandler("toggleUnread", new Callback() {
			@Override public boolean call(TriggeredEvent event) {
				InteractiveElement element = event.getElement();
				Long id = Long.valueOf(element.getAttribute("diary-entry-id"));
				@Nullable DiaryEntryRead entry = findDiaryEntryFor(id);
				if (entry == null) {
					return false;
				} else if (entry.isReadByPlayer()) {
					game.addPendingWorldAction(WorldActionCommand.newDiaryMarkAsUnread(entry));
			    } else {
			    	game.addPendingWorldAction(WorldActionCommand.newDiaryMarkAsRead(entry));
			    }
				return true;
			}

			private @Nullable DiaryEntryRead findDiaryEntryFor(long id) {
				for (DiaryEntryRead entry : NullUtils.requireNonNull(diaryEntries)) {
					if (entry.getId() == id) {
						return entry;
					}
				}
				return null;
			}
		});
	}
}
