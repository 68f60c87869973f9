/*
 * Declares no members; joins BaseWorldBuffDocs and UniqueId under one type.
 */
package org.quamevo.adaptory.game;

import org.quamevo.adaptory.model.generated.docs.BaseWorldBuffDocs;
import org.quamevo.adaptory.util.UniqueId;

public interface WorldBuff extends BaseWorldBuffDocs, UniqueId
{
}
