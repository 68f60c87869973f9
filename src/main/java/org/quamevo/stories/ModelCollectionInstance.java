/*
 * A YAML record with an id that also remembers which singular collection it was loaded from, which
 * is used for its text form.
 */
package org.quamevo.stories;

import org.eclipse.jdt.annotation.NonNullByDefault;
import org.quamevo.adaptory.util.SafeStringFormatter;
import org.quamevo.gdx.yaml.WrappedYamlWithId;

@NonNullByDefault
public class ModelCollectionInstance extends WrappedYamlWithId {
	private static final long serialVersionUID = 1L;

	private final String singularCollectionName;

	public ModelCollectionInstance(WrappedYamlWithId yaml, String singularCollectionName) {
		super(yaml.getId(), yaml);
		this.singularCollectionName = singularCollectionName;
	}

	public String getSingularCollectionName() {
		return singularCollectionName;
	}

	@Override
	public String toString() {
		// For collection "template" and id "calm" this gives "Model<templates.calm>", since the
		// format appends an s to the collection name.
		return SafeStringFormatter.sf("Model<%ss.%s>", getSingularCollectionName(), getId());
	}
}
