/*
 * Holds one immutable concrete action for a pawn: a step type, an optional argument such as a
 * target WorldPoint, and an optional numeric id. Goal resolvers return lists of these as the
 * remaining steps, and steps can be written to JSON and read back. An id of 0 means no id, and the
 * require methods throw when the argument or the id is missing.
 */
package org.quamevo.adaptory.game.goals;

import java.io.IOException;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.quamevo.adaptory.concurrency.Immutable;
import org.quamevo.adaptory.util.NullUtils;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.adaptory.util.generated.GlobalGameTypeDatabase;
import org.quamevo.adaptory.world.generated.World;
import org.quamevo.adaptory.world.serialize.WorldSerializable;
import org.quamevo.gdx.geometry.WorldPoint;
import org.quamevo.gdx.json.BetterJsonReader;
import org.quamevo.gdx.json.BetterJsonWriter;

/**
 * Contains CONCRETE steps that a Pawn must take.
 */
@NonNullByDefault
public class PawnStep implements Immutable, WorldSerializable {

    private final PawnStepType stepType;
    private final @Nullable PawnStepArgument arg;
    private final long idArgument;

    public PawnStep(PawnStepType stepType, @Nullable PawnStepArgument arg, long idArgument) {
        this.stepType = stepType;
        this.arg = arg;
        this.idArgument = idArgument;
    }

    public PawnStep(PawnStepType stepType, @Nullable PawnStepArgument arg) {
        // Steps built without an id get 0, which requireIdArgument treats as absent.
        this(stepType, arg, 0);
    }

    public PawnStep(PawnStepType stepType) {
        this(stepType, null);
    }

    public PawnStep(PawnStepType stepType, long id) {
        this(stepType, null, id);
    }

    public PawnStepType getStepType() {
        return stepType;
    }

    public @Nullable PawnStepArgument getArg() {
        return arg;
    }

    public PawnStepArgument requireArg() {
        return NullUtils.requireNonNull("argument", arg);
    }

    public PawnStepArgument requireArgument() {
        return requireArg();
    }

    public boolean hasArg() {
        return getArg() != null;
    }

    public WorldPoint requirePosition() {
        // The cast succeeds only when the argument is a WorldPoint; any other PawnStepArgument
        // type causes a ClassCastException.
        return (WorldPoint) requireArgument();
    }

    public long getIdArgument() {
        return idArgument;
    }

    public long requireIdArgument() {
        // Because 0 is the no-id marker, it is reported as a NullPointerException with the step in
        // the message.
        if (idArgument == 0) {
            throw new NullPointerException(SafeStringFormatter.sf("id = NULL for %s", this));
        }
        return idArgument;
    }

    @Override
    public String toString() {
        return SafeStringFormatter.sf("PawnStep [stepType=%s, arg=%s, idArgument=%s]", stepType, arg, idArgument);
    }

    @Override
    public void serializeToJson(BetterJsonWriter writer) throws IOException {
        // Writes an object holding the step type's enum name and, only when an argument is
        // present, an "arg" entry in the wrapped form that PawnStepArgument produces.
        writer.beginObject();
        writer.name("stepType").value(NullUtils.expectNonNull(getStepType().name()));
        if (hasArg()) {
            writer.name("arg");
            requireArg().serializeArgumentToJson(writer);
        }
        writer.endObject();
    }

    public static PawnStep serializeFromJson(World world, BetterJsonReader json, GlobalGameTypeDatabase types) throws IOException {
        // Keys may arrive in any order, and unknown keys are skipped so that extra fields do not
        // break reading.
        PawnStepType stepType = null;
        PawnStepArgument arg = null;
        json.beginObject();
        while (json.hasNext()) {
            String key = json.nextName();
            switch (key) {
            case "stepType":
                stepType = PawnStepType.valueOf(json.nextString());
                break;
            case "arg":
                arg = PawnStepArgument.serializeArgumentFromJson(world, json, types);
                break;
            default:
                json.skipValue();
                break;
            }
        }

        json.endObject();

        // A missing stepType is rejected, while a missing arg simply leaves the step without an
        // argument.
        if (stepType == null) {
            throw new NullPointerException("found no stepType");
        }

        return new PawnStep(stepType, arg);
    }

}
