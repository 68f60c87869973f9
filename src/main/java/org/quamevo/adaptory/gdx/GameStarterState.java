/*
 * Three fixed start setups: world size, whether a world is generated, whether the game starts
 * paused, and whether a game event simulation is created. GameStarterAndStopper reads these fields
 * when it builds a session.
 */
package org.quamevo.adaptory.gdx;

// separating these out encourages testing everything all the time in a consistent way
public enum GameStarterState {
	/**
	 * Small, empty and paused, with no event simulation.
	 */
	STARTUP_GAME(16, 16,
			false, true, false),
	/**
	 * The only state that generates a world.
	 */
	NEW_GAME(120, 120,
			true, false, true),
	/**
	 * A small unpaused placeholder world that the loaded save replaces.
	 */
	LOAD_EXISTING_GAME(16, 16,
			false, false, true),
	;

	public final int worldWidth;
	public final int worldHeight;
	public final boolean generateWorld;
	public final boolean startupPaused;
	public final boolean createGameEventThread;

	private GameStarterState(int worldWidth, int worldHeight,
			boolean generateWorld, boolean startupPaused,
			boolean createGameEventThread) {
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
		this.generateWorld = generateWorld;
		this.startupPaused = startupPaused;
		this.createGameEventThread = createGameEventThread;
	}
	
	public boolean isPlayableWorld() {
		// True only for NEW_GAME.
		return generateWorld && createGameEventThread;
	}

	public int getWorldWidth() {
		return worldWidth;
	}

	public int getWorldHeight() {
		return worldHeight;
	}

	public boolean isGenerateWorld() {
		return generateWorld;
	}

	public boolean isStartupPaused() {
		return startupPaused;
	}

	public boolean isCreateGameEventThread() {
		return createGameEventThread;
	}
}
