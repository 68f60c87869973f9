/*
 * Holds the state of one drag in the world view (the action, its start point, the first point
 * dragged to, and either a building type with rotation or a selected pawn) and turns the drag end
 * into WorldActionCommands. Each start overload begins a drag and clears the fields the other
 * overloads set; update records the first point that differs from the start. createPendingActions
 * then picks a DragActionStrategy from the action and building type and builds commands for a
 * single point, a filled area, a straight line, or one or two lines whose connective flags are
 * set. The constructor registers the object as a mouse cursor source, and the cursor follows the
 * current action.
 */
package org.quamevo.adaptory.gdx;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.actions.WorldActionCommand;
import org.quamevo.adaptory.game.DragActionStrategy;
import org.quamevo.adaptory.game.Rotation;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.game.types.generated.BuildingType;
import org.quamevo.adaptory.model.generated.PawnRead;
import org.quamevo.adaptory.paths.CardinalDirection;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.app.CoreApplication;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.mouse.MouseCursorSource;

/**
 * Tracks drag interactions in the world view.
 * Holds information about the current building.
 *
 */
@NonNullByDefault
public class InteractionState implements MouseCursorSource {
	private @Nullable WorldPoint start;
	/**
	 * First point dragged to that differs from start; it decides whether an angled line goes
	 * vertical or horizontal first.
	 */
	private @Nullable WorldPoint secondPoint;
	private @Nullable WorldAction action;
	private @Nullable BuildingType buildingType;
	private @Nullable Rotation rotation;
	private @Nullable PawnRead selectedCharacter;
	private final CoreApplication game;

	public InteractionState(CoreApplication game) {
		this.game = game;
		// Leaves every field cleared before registering as a cursor source, so
		// getDesiredMouseCursorId reports null until a drag starts.
		reset();
		game.addMouseCursorSource(this);
	}

	public void reset() {
		start         = null;
		secondPoint   = null;
		action        = null;
		buildingType  = null;
		selectedCharacter = null;
		rotation = null;
	}
	
	/**
	 * secondPoint and rotation are not checked because only the start overloads set them, and
	 * those always set start as well.
	 */
	public boolean isEmpty() {
		return start == null && action == null && buildingType == null && selectedCharacter == null;
	}

	public void start(WorldAction action, WorldPoint start) { 
		this.start = start;
		secondPoint = null;
		this.action = action;
		this.buildingType = null;
		rotation = null;
		this.selectedCharacter = null;
	}

	/**
	 * Used for BUILD drags; createCommandAt and the step-size methods later require the building
	 * type and rotation kept here.
	 */
	public void start(WorldAction action, WorldPoint start, BuildingType buildingType, Rotation rotation) { 
		this.start = start;
		secondPoint = null;
		this.action = action;
		this.buildingType = buildingType;
		this.rotation = rotation;
		this.selectedCharacter = null;
	}

	/**
	 * Used for PAWN_MOVE drags; createCommandAt requires the pawn kept here.
	 */
	public void start(WorldAction action, WorldPoint start, PawnRead selectedCharacter) {
		this.start = start;
		secondPoint = null;
		this.action = action;
		this.buildingType = null;
		this.rotation = null;
		this.selectedCharacter = selectedCharacter;
	}

	/**
	 * Moving back onto the start clears secondPoint, so the next different point becomes the new
	 * second point. For example, with start (5,5): update(5,6) sets (5,6), update(7,6) keeps it,
	 * update(5,5) clears it, and update(6,5) then sets (6,5).
	 */
	public void update(WorldPoint pos) {
		if(pos.equals(start)) {
			secondPoint = null;
		} else if(secondPoint == null) {
			// only keep the first dragged to point.
			secondPoint = pos;
		}
	}

	/**
	 * Whether connective buildings are built using angled straight lines.
	 */
	public static final boolean BUILD_CONNECTIVES_USING_ANGLES = true;
	
	/**
	 * Projects the drag end onto the axis of the best cardinal direction from start: for start
	 * (2,2) and end (5,3), if bestDirection gives EAST the result is (5,2), keeping end's x and
	 * start's y.
	 */
	private WorldPoint getStraightLineEndPoint(WorldPoint start, WorldPoint end) {
		if(start.equals(end)) {
			return end;
		}
		CardinalDirection direction = CardinalDirection.bestDirection(start, end);
		if(direction == null) {
			throw new IllegalStateException(SafeStringFormatter.sf("should not get null from %s -> %s: %s", start, end, direction));
		}
		switch(direction) {
		case NORTH:
		case SOUTH:
			return new WorldPoint(start.x, end.y);
		case EAST:
		case WEST:
			return new WorldPoint(end.x, start.y);
		}
		// Reached only for a direction not matched by the cases above.
		throw new IllegalArgumentException(SafeStringFormatter.sf("unknown cardinal direction %s", direction));
	}
	/**
	 * Based on the end position of where the mouse is dragged to, create a list of commands to send to agents.
	 */
	public RequiringList<WorldActionCommand> createPendingActions(WorldPoint dragEnd) {
		// getDragActionStrategy throws if no drag has been started, so a start overload must be
		// called first.
		DragActionStrategy strategy = getDragActionStrategy();
		switch(strategy) {
		case FINAL_POINT:
			return createSinglePointAction(dragEnd);
		case AREA:
			return createAreaActions(requireStart(), dragEnd);
		case STRAIGHT_LINE:
			return createStraightLine(dragEnd);
		case STRAIGHT_LINE_CONNECTIVE:
			return createStraightLineConnective(dragEnd);
		case ANGLED_STRAIGHT_LINES_CONNECTIVE:
			return createAngledStraightLineConnective(dragEnd);
		}
		throw new IllegalArgumentException(SafeStringFormatter.sf("unknown strategy %s", strategy));
	}
	private RequiringList<WorldActionCommand> createSinglePointAction(WorldPoint end) {
		RequiringList<WorldActionCommand> result = new RequiringArrayList<>();
		result.add(createCommandAt(end.x, end.y));
		return result;
	}
	/**
	 * Walks from the minimum corner to the maximum with x in the outer loop, stepping by building
	 * size. For example, start (0,0), end (5,1) and a 2x1 building at ROTATED_0 give stepX 2 and
	 * stepY 1, so x=0,2,4 and y=0,1 yield six commands; the last x never passes maxX, so a range
	 * that is not a multiple of the step stops short of it.
	 */
	private RequiringList<WorldActionCommand> createAreaActions(WorldPoint start, WorldPoint end) {
		RequiringList<WorldActionCommand> result = new RequiringArrayList<>();

		int minX = Math.min(end.x, start.x);
		int minY = Math.min(end.y, start.y);
		int maxX = Math.max(end.x, start.x);
		int maxY = Math.max(end.y, start.y);
		int stepX = getStepSizeX();
		int stepY = getStepSizeY();
		for(int x=minX; x<=maxX; x+= stepX) { 
			for(int y=minY; y<=maxY; y+=stepY) {
				WorldActionCommand command = createCommandAt(x, y);
				result.add(command);
			}
		}
		return result;
	}
	
	/**
	 * Line dragging, such as putting down walls.
	 * Lines can't go diagonally, so they are restricted to N-S-E-W.
	 */
	private RequiringList<WorldActionCommand> createStraightLine(WorldPoint end) {
		WorldPoint actualEnd = getStraightLineEndPoint(requireStart(), end);
		return createStraightLine(requireStart(), actualEnd);
	}
	
	private RequiringList<WorldActionCommand> createStraightLine(WorldPoint actualStart, WorldPoint actualEnd) {
		// The two endpoints share an x or a y, so the area collapses to a single row or column.
		return createAreaActions(actualStart, actualEnd); // area drag already draws a line, so use that functionality
	}
	
	private RequiringList<WorldActionCommand> createStraightLineConnective(WorldPoint end) {
		
		RequiringList<WorldActionCommand> result = createStraightLine(end);
		
		WorldPoint start = requireStart();
		WorldPoint actualEnd = getStraightLineEndPoint(requireStart(), end);
		
		// Connective flags are set on the already created commands, after the line is built.
		applyConnectivesInSingleDirection(result, start, actualEnd);
		return result;
	}
	/**
	 * Sets connection flags only for a segment that lies on one row or one column; a diagonal pair
	 * throws IllegalStateException.
	 */
	private static void applyConnectivesInSingleDirection(List<WorldActionCommand> result, WorldPoint start, WorldPoint end) {
		if(start.equals(end)) {
			// set nothing. startPoint is the only action entry.
			return;
		}
		
		if(start.getY() == end.getY()) {
			// horizontal line
			addXConnectionToCommands(result, start, end);
		} else if(start.getX() == end.getX()) {
			// vertical line
			addYConnectionToCommands(result, start, end);
		} else {
			throw new IllegalStateException(SafeStringFormatter.sf("did not find a straight line: %s -> %s", start, end));
		}
	}
	/**
	 * Two connected straight lines joined at a corner point.
	 */
	private RequiringList<WorldActionCommand> createAngledStraightLineConnective(WorldPoint end) {
		// A line can either go vertical or horizontal first, judged by the first point dragged to.
		
		WorldPoint start = requireStart();
		
		// A zero-length drag falls back to the single-line path, which yields one command without
		// connections.
		if(start.equals(end)) {
			return createStraightLineConnective(end);
		}

		WorldPoint mid;
		WorldPoint secondPoint = this.secondPoint; 
		boolean preferVerticalFirst;
		// With no second point, or no direction to it, the vertical leg comes first.
		if(secondPoint == null) {
			preferVerticalFirst = true;
		} else {
			CardinalDirection dir  = CardinalDirection.bestDirection(start, secondPoint); 
			if(dir == null) {
				preferVerticalFirst = true;
			} else {
				switch(dir) {
				case NORTH:
				case SOUTH: {
					preferVerticalFirst = true;
					break;
				}
				case EAST:
				case WEST: {
					preferVerticalFirst = false;
					break;
				}
				default:
					throw new IllegalStateException(SafeStringFormatter.sf("unknown cardinal direction %s", dir));
				}
			}
		}
		// mid is the corner of the L shape: for start (0,0) and end (3,4) drawn vertically first,
		// mid is (0,4), giving (0,0) to (0,4) and then (0,4) to (3,4).
		if(preferVerticalFirst) {
			// y axis first
			mid = new WorldPoint(start.getX(), end.getY());
		} else {
			// x axis first
			mid = new WorldPoint(end.getX(), start.getY());
		}
		RequiringList<WorldActionCommand> result = new RequiringArrayList<WorldActionCommand>();
		// Both legs go through createAreaActions, so BUILD drags step by building size along each
		// leg.
		result.addAll(createStraightLine(start, mid));
		result.addAll(createStraightLine(mid, end));
		
		// mid is included twice, so unique it here.
		result = result.unique(command -> command.getPoint());
		
		// The corner command gets one flag from each leg: in the (0,0), (0,4), (3,4) example, the
		// vertical leg gives mid NORTH and the horizontal leg gives it EAST.
		applyConnectivesInSingleDirection(result, start, mid);
		applyConnectivesInSingleDirection(result, mid, end);
		
		return result;
	}
	
	/**
	 * Every command on start's row gets WEST if it lies right of the left end and EAST if it lies
	 * left of the right end. With ends at x=2 and x=5, x=2 gets EAST only, x=3 and 4 get both, and
	 * x=5 gets WEST only.
	 */
	private static void addXConnectionToCommands(List<WorldActionCommand> list, WorldPoint start, WorldPoint end) {
		if(start.getY() != end.getY()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s and %s are not on the same y", start, end));
		}
		
		// order the two points
		WorldPoint left, right;
		if(start.getX() < end.getX()) {
			left = start;
			right = end;
		} else {
			left = end;
			right = start;
		}
		for(WorldActionCommand command : list) {			
			if(command.getY() == start.getY()) {
				if(command.getX() > left.getX()) {
					setConnectiveDirection(command, CardinalDirection.WEST, true);
				}
				if(command.getX() < right.getX()) {
					setConnectiveDirection(command, CardinalDirection.EAST, true);
				}
			}
		}
	}
	/**
	 * Smaller y counts as top: the top end gets SOUTH only, the bottom end NORTH only, and
	 * commands between get both.
	 */
	private static void addYConnectionToCommands(List<WorldActionCommand> list, WorldPoint start, WorldPoint end) {
		if(start.getX() != end.getX()) {
			throw new IllegalArgumentException(SafeStringFormatter.sf("%s and %s are not on the same x", start, end));
		}
		
		// order the two points
		WorldPoint top, bottom;
		if(start.getY() < end.getY()) {
			top = start;
			bottom = end;
		} else {
			top = end;
			bottom = start;
		}
		for(WorldActionCommand command : list) {			
			if(command.getX() == start.getX()) {
				if(command.getY() > top.getY()) {
					setConnectiveDirection(command, CardinalDirection.NORTH, true);
				}
				if(command.getY() < bottom.getY()) {
					setConnectiveDirection(command, CardinalDirection.SOUTH, true);
				}
			}
		}
		
	}
	/**
	 * Actions not applied to an area use only the drag end; BUILD takes its strategy from the
	 * building type, and any other area action fills the dragged rectangle.
	 */
	private DragActionStrategy getDragActionStrategy() {
		if(!hasAction()) {
			throw new IllegalStateException("no action to test");
		}
		WorldAction action = requireAction();
		if(!action.isAppliedToAnArea()) {
			return DragActionStrategy.FINAL_POINT;
		}
		
		if(action.equals(WorldAction.BUILD)) {
			return requireBuildingType().requireDragActionStrategy();
		}
		return DragActionStrategy.AREA;
	}
	
	/**
	 * Rotations of 90 and 270 swap width and height: a building 3 wide and 2 high at ROTATED_90
	 * steps x by 2 here and y by 3 in getStepSizeY. Non-build actions step by 1.
	 */
	private int getStepSizeX() {
		if(hasAction() && requireAction().equals(WorldAction.BUILD)) {
			BuildingType buildingType = requireBuildingType();
			Rotation rot = requireRotation();
			switch(rot) {
			case ROTATED_0:
			case ROTATED_180:
			{
				return buildingType.getWorldTileWidth();
			}
			case ROTATED_90:
			case ROTATED_270:
				return buildingType.getWorldTileHeight();
			}
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", rot));
		}
		return 1;
	}
		
	private int getStepSizeY() {
		if(hasAction() && requireAction().equals(WorldAction.BUILD)) {
			BuildingType buildingType = requireBuildingType();
			Rotation rot = requireRotation();
			switch(rot) {
			case ROTATED_0:
			case ROTATED_180:
			{
				return buildingType.getWorldTileHeight();
			}
			case ROTATED_90:
			case ROTATED_270:
				return buildingType.getWorldTileWidth();
			}
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown rotation %s", rot));
		}
		return 1;
	}

	/**
	 * Fails unless an action is set; BUILD also needs a building type and rotation, and PAWN_MOVE
	 * needs a selected pawn. Any action outside the listed cases throws IllegalStateException.
	 */
	public WorldActionCommand createCommandAt(int x, int y) {
		WorldAction action = NullUtils.requireNonNull(this.action);
		final WorldActionCommand command;
		WorldPoint point = new WorldPoint(x, y);
		switch(action) {
		case BUILD: {
			BuildingType buildingType = NullUtils.requireNonNull("no buildingType set", this.buildingType);
			Rotation rotation = requireRotation();
			command = WorldActionCommand.newBuild(point, buildingType, rotation);
			break;
		}
		case DECONSTRUCT_ALL:
			command = WorldActionCommand.newAction(point, action);
			break;
		case CANCEL_ALL:
			command = WorldActionCommand.newAction(point, action);
			break;
		case DIG:
			command = WorldActionCommand.newAction(point, action);
			break;
		case PAWN_MOVE: {
			command = WorldActionCommand.newPawnMove(point, NullUtils.requireNonNull(selectedCharacter));
			break;
		}
		case PRIORITY_URGENT_ALL:
			command = WorldActionCommand.newAction(point, action);
			break;
		case PRIORITY_NORMAL_ALL:
			command = WorldActionCommand.newAction(point, action);
			break;
		case HARVEST_ALL:
			command = WorldActionCommand.newAction(point, action);
			break;
		default:
			throw new IllegalStateException(SafeStringFormatter.sf("unknown action to create a new command with: %s", action));
		}
		return command;
	}
	
	public @Nullable WorldPoint getStart() {
		return start;
	}
	/**
	 * Fails through NullUtils.requireNonNull when no drag has been started.
	 */
	public WorldPoint requireStart() {
		return NullUtils.requireNonNull("start", getStart());
	}

	public @Nullable WorldAction getAction() {
		return action;
	}
	public WorldAction requireAction() {
		return NullUtils.requireNonNull("action", getAction());
	}

	public @Nullable BuildingType getBuildingType() {
		return buildingType;
	}
	public BuildingType requireBuildingType() {
		return NullUtils.requireNonNull(buildingType);
	}

	public @Nullable PawnRead getSelectedCharacter() {
		return selectedCharacter;
	}

	public boolean hasAction() {
		return action != null;
	}

	public @Nullable Rotation getRotation() {
		return rotation;
	}
	public Rotation requireRotation() {
		return NullUtils.requireNonNull("rotation", rotation);
	}
	/**
	 * Writes one of the command's four public connection fields; the callers here always pass
	 * true.
	 */
	private static void setConnectiveDirection(WorldActionCommand command, CardinalDirection dir, @Nullable Boolean b) {
		switch(dir) {
		case NORTH:
			command.connectNorth = b;
			break;
		case SOUTH:
			command.connectSouth = b;
			break;
		case EAST:
			command.connectEast = b;
			break;
		case WEST:
			command.connectWest = b;
			break;
		default:
			throw new IllegalArgumentException(SafeStringFormatter.sf("unknown direction %s", dir));
		}
	}

	
	/**
	 * The cursor follows the current action, and null when there is none.
	 */
	@Override
	public @Nullable String getDesiredMouseCursorId() {
		WorldAction action = getAction();
		if(action == null) {
			return null;
		}
		return action.getMouseCursorId();
	}
}
