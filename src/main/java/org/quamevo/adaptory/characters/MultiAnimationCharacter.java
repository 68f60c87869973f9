/*
 * Maps numbered animation tracks to the states a character plays on them. Tracks 0 to 7 go through
 * getStateForTrack to the per-track getters, of which getState1 to getState7 default to null, and
 * getAllNonNullStates gathers the ones that are set. A second, keyed family covers two additional
 * skeleton tracks with the same null defaults. Each require method turns a null state into a
 * failure through NullUtils.requireNonNull.
 */
package org.quamevo.adaptory.characters;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.game.StateWithSound;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.RequiringArrayList;
import org.quamevo.adaptory.util.RequiringList;
import org.quamevo.adaptory.util.SafeStringFormatter;

/**
 * A MultiAnimationCharacter is a character that may have multiple 
 * animations active at the same time
 *
 */
@NonNullByDefault
public interface MultiAnimationCharacter extends SingleAnimationCharacter {
  
  /**
   * This must equal the number of cases in getStateForTrack, because getAllNonNullStates asks for
   * every track below it and an unmatched track throws.
   */
  int MAX_TRACKS = 8;
  /**
   * This matches the two cases, 0 and 1, in getAdditionalStateForTrack.
   */
  int MAX_ADDITIONAL_SKELETON_TRACKS = 2;
  
  default @Nullable StateWithSound getStateForTrack(int track) {
    switch (track){
    case 0: return getState0();
    case 1: return getState1();
    case 2: return getState2();
    case 3: return getState3();
    case 4: return getState4();
    case 5: return getState5();
    case 6: return getState6();
    case 7: return getState7();
    }
    // Any track outside 0 to 7, negative ones included, ends here with
    // UnsupportedOperationException naming the track and this character.
    throw new UnsupportedOperationException(SafeStringFormatter.sf("no track %s defined for %s", track, this));
  }
  
  default RequiringList<StateWithSound> getAllNonNullStates() {
    // States come out in track order with null tracks skipped; for example, a character that sets
    // only tracks 0 and 3 returns those two states in that order.
    final RequiringList<StateWithSound> result = new RequiringArrayList<>();
    for (int i=0; i<MAX_TRACKS; i++) {
      final StateWithSound s = getStateForTrack(i);
      if (s != null) {
        result.add(s);
      }
    }
    return result;
  }

  default @Nullable StateWithSound getState1() { return null; }
  default @Nullable StateWithSound getState2() { return null; }
  default @Nullable StateWithSound getState3() { return null; }
  default @Nullable StateWithSound getState4() { return null; }
  default @Nullable StateWithSound getState5() { return null; }
  default @Nullable StateWithSound getState6() { return null; }
  default @Nullable StateWithSound getState7() { return null; }
  
  default StateWithSound requireState1() { return NullUtils.requireNonNull("did not expect null state1", getState1()); }
  default StateWithSound requireState2() { return NullUtils.requireNonNull("did not expect null state2", getState2()); }
  default StateWithSound requireState3() { return NullUtils.requireNonNull("did not expect null state3", getState3()); }
  default StateWithSound requireState4() { return NullUtils.requireNonNull("did not expect null state4", getState4()); }
  default StateWithSound requireState5() { return NullUtils.requireNonNull("did not expect null state5", getState5()); }
  default StateWithSound requireState6() { return NullUtils.requireNonNull("did not expect null state6", getState6()); }
  default StateWithSound requireState7() { return NullUtils.requireNonNull("did not expect null state7", getState7()); }
  
  default @Nullable StateWithSound getAdditionalStateForTrack(final String key, final int track) {
    switch (track) {
    case 0: return getAdditionalState0(key);
    case 1: return getAdditionalState1(key);      
    }
    // Only tracks 0 and 1 exist. The key is forwarded to the getter and also appears in this
    // message.
    throw new UnsupportedOperationException(SafeStringFormatter.sf("No %s track %s defined for %s", key, track, this));
  }
  
  default @Nullable StateWithSound getAdditionalState0(String key) {
    return null;
  }
  
  default @Nullable StateWithSound getAdditionalState1(String key) {
    return null;
  }

  default StateWithSound requireAdditionalState0(String key) {
    // The key fills the %s in the failure message.
    return NullUtils.requireNonNull("did not expect null additional state0 for %s", getAdditionalState0(key), key);
  }
  
  default StateWithSound requireAdditionalState1(String key) {
    return NullUtils.requireNonNull("did not expect null additional state1 for %s", getAdditionalState1(key), key);
  }
}
