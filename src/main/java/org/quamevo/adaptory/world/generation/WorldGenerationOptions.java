/*
 * Holds mutable world generation settings. By default the world is not a testing world, caves are
 * on, checks are enforced and no seed is set. A seed of -1 stands for "none".
 */
package org.quamevo.adaptory.world.generation;

public class WorldGenerationOptions {
    private boolean testingWorld = false;
    private boolean caves = true;
    /**
     * Because only this value means unset, setSeed(-1) clears the seed, and hasSeed then returns
     * false.
     */
    private static final long NO_SEED = -1L;
    private long seed = NO_SEED;
    private boolean ignoreValidWorldChecks = false;

    public boolean isTestingWorld() {
        return testingWorld;
    }

    public void setTestingWorld(boolean testingWorld) {
        this.testingWorld = testingWorld;
    }

    public boolean isCaves() {
        return caves;
    }

    public void setCaves(boolean caves) {
        this.caves = caves;
    }

    /**
     * For example, after setSeed(42) this returns true, and after setSeed(-1) it returns false.
     */
    public boolean hasSeed() {
        return seed != NO_SEED;
    }

    public long getSeed() {
        return seed;
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public boolean isIgnoreValidWorldChecks() {
        return ignoreValidWorldChecks;
    }

    public void setIgnoreValidWorldChecks(boolean ignoreValidWorldChecks) {
        this.ignoreValidWorldChecks = ignoreValidWorldChecks;
    }
}
