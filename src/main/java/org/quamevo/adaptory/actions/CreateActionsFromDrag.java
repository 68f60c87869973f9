/*
 * Turns a finished drag into world action commands and picks the UI sound for how it ended. The
 * constructor rejects a drag start that has no action. createPendingActions hands the end point to
 * the stored InteractionState, and the sound getters map the action to an event path.
 */
package org.quamevo.adaptory.actions;

import java.util.List;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.WorldAction;
import org.quamevo.adaptory.gdx.InteractionState;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.geometry.WorldPoint;

@NonNullByDefault
public class CreateActionsFromDrag {

  private final InteractionState dragStart;
  private final WorldPoint dragEnd;
  
  /**
   * The fields are set before the check, but a drag start whose action is null throws
   * IllegalArgumentException, so no instance is created from it.
   */
  public CreateActionsFromDrag(InteractionState dragStart, WorldPoint dragEnd) {
    this.dragStart = dragStart;
    this.dragEnd = dragEnd;
    
    if (dragStart.getAction() == null) {
      throw new IllegalArgumentException(SafeStringFormatter.stringFormat("cannot create test actions if the action is not set: %s -> %s", dragStart, dragEnd));
    }
  }
  
  public List<WorldActionCommand> createPendingActions() {
    return dragStart.createPendingActions(dragEnd);
  }
  
  public String getDragSuccessSoundPath() {
    // The action is read again here rather than cached. The three bulk actions get their own
    // event, and any other action, or none, falls back to the general success event.
    final WorldAction action = dragStart.getAction();
    if (action != null) {
      switch (action) {
      case CANCEL_ALL: return "event:/UI/Action/Cancel";
      case PRIORITY_URGENT_ALL: return "event:/UI/Action/Priority urgent";
      case PRIORITY_NORMAL_ALL: return "event:/UI/Action/Priority normal";
      default:
        break;
      }
    }
    return "event:/UI/Action/Success";
  }
  
  public String getDragFailureSoundPath() {
    return "event:/UI/Action/Failure";
  }
}
