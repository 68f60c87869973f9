/*
 * Named filters over pawn documentation records. Each constant carries an untranslated label and
 * tests a BasePawnDocs through matches.
 */
package org.quamevo.adaptory.game;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.model.generated.docs.BasePawnDocs;
import org.quamevo.adaptory.util.Matchable;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.i18n.UntranslatedString;

/**
 * Documentation pawn patterns use filters to choose a range of pawns.
 */

@NonNullByDefault
public enum PawnPattern implements Matchable<BasePawnDocs>, HasUntranslatedLabel {
	
	DEAD_PAWNS(UntranslatedString.valueOf("dead explorers"));
	
	private final UntranslatedString label;

	private PawnPattern(final UntranslatedString label) {
		this.label = label;
	}
	
	@Override
	public UntranslatedString getLabel() {
		return this.label;
	}
	
	@Override
	public boolean matches(final BasePawnDocs e) {
		// Java needs a statement after a switch that has no default, even when every constant has
		// a case. The throw meets that need and also fires for any new constant added without a
		// case.
		switch(this) {
		case DEAD_PAWNS: return e.isDead();
		}
		throw new IllegalStateException(SafeStringFormatter.sf("unknown pawn pattern '%s'", this));
	}

}
