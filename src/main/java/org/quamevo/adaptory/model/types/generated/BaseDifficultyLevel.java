package org.quamevo.adaptory.model.types.generated;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.game.AbstractLoader;
import org.quamevo.adaptory.game.CommonLoadedType;
import org.quamevo.adaptory.game.LoadedType;
import org.quamevo.adaptory.game.WorldValidationException;
import org.quamevo.adaptory.game.types.generated.DifficultyLevel;
import org.quamevo.adaptory.model.RemovedWorldTypes;
import org.quamevo.adaptory.model.SharedModelAssertions;
import org.quamevo.adaptory.model.types.GlobalGameStateResolver;
import org.quamevo.adaptory.model.types.NullGameStateResolver;
import org.quamevo.adaptory.util.RequiringHashMap;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.RequiringMap;
import org.quamevo.adaptory.util.RequiringProperties;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.CommonWorldDatabases;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.gdx.i18n.UntranslatedString;
import org.quamevo.gdx.json.BetterJsonReader;

/** Used as part of the overall Difficulty Setting, to adjust events and card-filtering.

This is at quite a high level; each of the attributes merely set a series of numbers that drive the start-an-event roll.

Also note that these values are currently baked into each World, so you will need to reload if you change any of them.

WARNING: This is a generated file, do not edit.
*/
public abstract class BaseDifficultyLevel extends CommonLoadedType implements LoadedType, Immutable {
    
    /** @see #getInitialEventBudget() */
    private double initialEventBudget;
    
    /** @see #getTestEventBudgetEvery() */
    private int testEventBudgetEvery;
    
    /** @see #getEventBudgetPerTick() */
    private double eventBudgetPerTick;
    
    /** @see #getEventBudgetPerDugTile() */
    private double eventBudgetPerDugTile;
    
    /** @see #getEventBudgetPerArtefactUnburied() */
    private double eventBudgetPerArtefactUnburied;
    
    /** @see #getBudgetToDiceRollDivisor() */
    private double budgetToDiceRollDivisor;
    
    /** @deprecated Use the other constructors. */
    @Deprecated
    @NonNullByDefault
    public BaseDifficultyLevel(final String id) {super(id,new NullGameStateResolver());}

    @NonNullByDefault
    public BaseDifficultyLevel(final FileHandle file, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        this(file, LoadedFileType.PROPERTIES, currentDatabase, gameStateResolver);
    }
    
    @NonNullByDefault
    public BaseDifficultyLevel(final FileHandle file, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(file, fileType, currentDatabase, gameStateResolver);
    }
    
    /** Load in the ID manually from some source other than the filename of the given filename.
    
    @param id Name to take-on instead of what the filename indicates.*/
    @NonNullByDefault
    public BaseDifficultyLevel(final String id, final FileHandle file, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, fileType, currentDatabase, gameStateResolver);
    }
    
    /** Construct from properties, without needing a real file in a real file-system.
    
    @param id Name to take-on instead of what the filename indicates.*/
    @NonNullByDefault
    public BaseDifficultyLevel(final String id, final FileHandle file, final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
        super(id, file, prop, currentDatabase, gameStateResolver);
    }

    @Override
    @NonNullByDefault
    protected void load(final RequiringProperties prop, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) {
        this.budgetToDiceRollDivisor = prop.requireDouble("budgetToDiceRollDivisor");
        this.eventBudgetPerArtefactUnburied = prop.requireDouble("eventBudgetPerArtefactUnburied");
        this.eventBudgetPerDugTile = prop.requireDouble("eventBudgetPerDugTile");
        this.eventBudgetPerTick = prop.requireDouble("eventBudgetPerTick");
        this.initialEventBudget = prop.requireDouble("initialEventBudget");
        this.testEventBudgetEvery = prop.requireInt("testEventBudgetEvery");
    }
    
    /** Starting amount of budget for an event to start.

@see #setEventBudgetPerDugTile(double)
@see #setEventBudgetPerArtefactUnburied(double)
@see #setEventBudgetPerTick(double)
@see #setTestEventBudgetEvery(int)
@see #setBudgetToDiceRollDivisor(double)*/
    public double getInitialEventBudget() {
        return initialEventBudget;
    }
    
    /** Starting amount of budget for an event to start.

@see #setEventBudgetPerDugTile(double)
@see #setEventBudgetPerArtefactUnburied(double)
@see #setEventBudgetPerTick(double)
@see #setTestEventBudgetEvery(int)
@see #setBudgetToDiceRollDivisor(double)*/
    @Deprecated
    public void setInitialEventBudget(final double initialEventBudget) {
        this.initialEventBudget = initialEventBudget;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** Starting amount of budget for an event to start.

@see #setEventBudgetPerDugTile(double)
@see #setEventBudgetPerArtefactUnburied(double)
@see #setEventBudgetPerTick(double)
@see #setTestEventBudgetEvery(int)
@see #setBudgetToDiceRollDivisor(double)*/
    public void initInitialEventBudget(final double initialEventBudget) {
        this.initialEventBudget = initialEventBudget;
    }
    
    /** @see #getTestEventBudgetEvery() */
    public int getTestEventBudgetEvery() {
        return testEventBudgetEvery;
    }
    
    /** @see #getTestEventBudgetEvery() */
    @Deprecated
    public void setTestEventBudgetEvery(final int testEventBudgetEvery) {
        this.testEventBudgetEvery = testEventBudgetEvery;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** @see #getTestEventBudgetEvery() */
    public void initTestEventBudgetEvery(final int testEventBudgetEvery) {
        this.testEventBudgetEvery = testEventBudgetEvery;
    }
    
    /** Multiplied by `game.world.stats.ticks` on your colony and added onto your Event Budget.
    
    The higher the `game.world.stats.ticks` of the world, the higher the budget grows.
    
    TODO: Should these be formulas instead of flat amounts? Or make another option for formulas part of the equation?
    
    @see #setInitialEventBudget(double)*/
    public double getEventBudgetPerTick() {
        return eventBudgetPerTick;
    }
    
    /** Multiplied by `game.world.stats.ticks` on your colony and added onto your Event Budget.
    
    The higher the `game.world.stats.ticks` of the world, the higher the budget grows.
    
    TODO: Should these be formulas instead of flat amounts? Or make another option for formulas part of the equation?
    
    @see #setInitialEventBudget(double)*/
    @Deprecated
    public void setEventBudgetPerTick(final double eventBudgetPerTick) {
        this.eventBudgetPerTick = eventBudgetPerTick;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** Multiplied by `game.world.stats.ticks` on your colony and added onto your Event Budget.
    
    The higher the `game.world.stats.ticks` of the world, the higher the budget grows.
    
    TODO: Should these be formulas instead of flat amounts? Or make another option for formulas part of the equation?
    
    @see #setInitialEventBudget(double)*/
    public void initEventBudgetPerTick(final double eventBudgetPerTick) {
        this.eventBudgetPerTick = eventBudgetPerTick;
    }
    
    /** Every Tile removed from existence (Dug, Mined, etc.) will add this amount of budget.
    
    @see #setInitialEventBudget(double)*/
    public double getEventBudgetPerDugTile() {
        return eventBudgetPerDugTile;
    }
    
    /** Every Tile removed from existence (Dug, Mined, etc.) will add this amount of budget.
    
    @see #setInitialEventBudget(double)*/
    @Deprecated
    public void setEventBudgetPerDugTile(final double eventBudgetPerDugTile) {
        this.eventBudgetPerDugTile = eventBudgetPerDugTile;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** Every Tile removed from existence (Dug, Mined, etc.) will add this amount of budget.
    
    @see #setInitialEventBudget(double)*/
    public void initEventBudgetPerDugTile(final double eventBudgetPerDugTile) {
        this.eventBudgetPerDugTile = eventBudgetPerDugTile;
    }
    
    /** Every Tile uncovered by Archaeology will add this amount of budget.
    
    @see #setInitialEventBudget(double)*/
    public double getEventBudgetPerArtefactUnburied() {
        return eventBudgetPerArtefactUnburied;
    }
    
    /** Every Tile uncovered by Archaeology will add this amount of budget.
    
    @see #setInitialEventBudget(double)*/
    @Deprecated
    public void setEventBudgetPerArtefactUnburied(final double eventBudgetPerArtefactUnburied) {
        this.eventBudgetPerArtefactUnburied = eventBudgetPerArtefactUnburied;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** Every Tile uncovered by Archaeology will add this amount of budget.
    
    @see #setInitialEventBudget(double)*/
    public void initEventBudgetPerArtefactUnburied(final double eventBudgetPerArtefactUnburied) {
        this.eventBudgetPerArtefactUnburied = eventBudgetPerArtefactUnburied;
    }
    
    /** As a use-everything method, divide the Budget Adjustment by this number to indicate how much you get on the dice roll.
    
    Decrease divisor to increase "the effect of budget" on the roll
    
    Increase divisor to decrease "the effect of budget" on the roll
    
    @see #setInitialEventBudget(double)*/
    public double getBudgetToDiceRollDivisor() {
        return budgetToDiceRollDivisor;
    }
    
    /** As a use-everything method, divide the Budget Adjustment by this number to indicate how much you get on the dice roll.
    
    Decrease divisor to increase "the effect of budget" on the roll
    
    Increase divisor to decrease "the effect of budget" on the roll
    
    @see #setInitialEventBudget(double)*/
    @Deprecated
    public void setBudgetToDiceRollDivisor(final double budgetToDiceRollDivisor) {
        this.budgetToDiceRollDivisor = budgetToDiceRollDivisor;
        CommonWorldDatabases.forceDatabasesToBeReloadedNextTime(true);
    }
    
    /** As a use-everything method, divide the Budget Adjustment by this number to indicate how much you get on the dice roll.
    
    Decrease divisor to increase "the effect of budget" on the roll
    
    Increase divisor to decrease "the effect of budget" on the roll
    
    @see #setInitialEventBudget(double)*/
    public void initBudgetToDiceRollDivisor(final double budgetToDiceRollDivisor) {
        this.budgetToDiceRollDivisor = budgetToDiceRollDivisor;
    }
    
    @Override
    public void assertValid(final @NonNull World write) {
        super.assertValid(write);
        try {
            SharedModelAssertions.assertNotNaN(this, this.getInitialEventBudget(), "initialEventBudget should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getEventBudgetPerTick(), "eventBudgetPerTick should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getEventBudgetPerDugTile(), "eventBudgetPerDugTile should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getEventBudgetPerArtefactUnburied(), "eventBudgetPerArtefactUnburied should not be NaN or Infinity");
            SharedModelAssertions.assertNotNaN(this, this.getBudgetToDiceRollDivisor(), "budgetToDiceRollDivisor should not be NaN or Infinity");
        } catch (final IllegalStateException e) {
            throw new WorldValidationException(e);
        }
    }
    
    @NonNullByDefault
    public static class DifficultyLevelsLoader extends AbstractLoader<DifficultyLevel> {
    
        @Override
        protected DifficultyLevel createNew(final FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
            return new DifficultyLevel(f, fileType, currentDatabase, gameStateResolver);
        }
        
        @Override
        protected DifficultyLevel createNew(final String id, final FileHandle f, final LoadedFileType fileType, final @Nullable CommonWorldDatabases currentDatabase, final GlobalGameStateResolver gameStateResolver) throws IOException {
            return new DifficultyLevel(id, f, fileType, currentDatabase, gameStateResolver);
        }
    }
    
    @Override
    public @NonNull RequiringMap<@NonNull String, @Nullable Object> toNamedAttributesMap() {
        final RequiringMap<@NonNull String, @Nullable Object> buf = new RequiringHashMap<>();
        
        buf.putUnique("id", this.getId());
        buf.putUnique("initialEventBudget", this.getInitialEventBudget());
        buf.putUnique("testEventBudgetEvery", this.getTestEventBudgetEvery());
        buf.putUnique("eventBudgetPerTick", this.getEventBudgetPerTick());
        buf.putUnique("eventBudgetPerDugTile", this.getEventBudgetPerDugTile());
        buf.putUnique("eventBudgetPerArtefactUnburied", this.getEventBudgetPerArtefactUnburied());
        buf.putUnique("budgetToDiceRollDivisor", this.getBudgetToDiceRollDivisor());
        
        return buf;
    }
    
    @Override
    public @NonNull Class<?> getNamedAttributeType(final @NonNull String attributeName) {
        switch(attributeName) {
            case "id":
                return String.class;
            case "initialEventBudget":
                return double.class;
            case "testEventBudgetEvery":
                return int.class;
            case "eventBudgetPerTick":
                return double.class;
            case "eventBudgetPerDugTile":
                return double.class;
            case "eventBudgetPerArtefactUnburied":
                return double.class;
            case "budgetToDiceRollDivisor":
                return double.class;
            default:
                throw new IllegalArgumentException(SafeStringFormatter.stringFormat("unknown attribute '%s'", attributeName));
        }
    }
    
    @Override
    @NonNullByDefault
    public RequiringMap<String, RequiringList<UntranslatedString>> getAllUntranslatedStrings() {
        final RequiringMap<String, RequiringList<UntranslatedString>> result = new RequiringHashMap<>();
        
        return result;
    }
    
    @NonNullByDefault
    public static DifficultyLevel serializeFromJson(final World world, final BetterJsonReader json, final GlobalGameTypeDatabase types) throws IOException {
        String id = LoadedType.serializeIdFromJson(json);
        id = RemovedWorldTypes.possiblyReplaceDifficultyLevel(id);
        return world.requireDifficultyLevel(id);
    }
}
