/*
 * Attaches a trait to a pawn by creating a new pawn-trait record in the world. The overloads
 * default visibility to true and resolve string IDs through the traits database before reaching
 * the Trait-based call.
 */
package org.quamevo.adaptory.events.functions;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.game.types.generated.Trait;
import org.quamevo.adaptory.model.generated.PawnTraitWrite;
import org.quamevo.adaptory.model.generated.PawnWrite;
import org.quamevo.adaptory.world.generated.World;

@NonNullByDefault
public class AddPawnTraitFunction {
	public static final String FUNCTION_NAME = "addPawnTrait";
	private final World world;

	public AddPawnTraitFunction(World world) {
		this.world = world;
	}

	public Trait call(PawnWrite pawn, String traitId) {
		return call(pawn, traitId, true);
	}

	public Trait call(PawnWrite pawn, String traitId, boolean visibleToPlayer) {
		Trait trait = world.getTraitsDatabase().requireForId(traitId);
		return call(pawn, trait, visibleToPlayer);
	}

	public Trait call(PawnWrite pawn, Trait trait, boolean visibleToPlayer) {
		// This call always passes alternate label index 0.
		int alternateLabelIndex = 0;
		// The created record is not kept; the method returns the trait itself.
		PawnTraitWrite.newInstance(
			this.world,
			alternateLabelIndex,
			trait,
			visibleToPlayer,
			pawn
		);
		return trait;
	}
}
