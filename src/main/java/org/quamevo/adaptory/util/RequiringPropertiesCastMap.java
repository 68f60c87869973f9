/*
 * Declares a lookup that returns the entry under a key as a String-keyed map whose values a
 * CastCallback converts. CastCallback has three deprecated convert overloads: for a scalar string,
 * a list and a nested map. Each default throws UnsupportedOperationException naming its input, so
 * any form an implementation does not override is rejected.
 */
package org.quamevo.adaptory.util;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.NonNullByDefault;

@NonNullByDefault
public interface RequiringPropertiesCastMap {

    public <@NonNull V> RequiringMap<String, V> requireCastMap(String key,
                                                               CastCallback<V> callback);

    public interface CastCallback<V> {

        @Deprecated
        public default V convert(String value) {
            throw new UnsupportedOperationException(
                    SafeStringFormatter.sf("cannot convert '%s'", value));
        }

        @Deprecated
        public default V convert(String key, List<?> list) {
            throw new UnsupportedOperationException(
                    SafeStringFormatter.sf("cannot convert list %s (key=%s)", list, key));
        }

        @Deprecated
        public default V convert(String key, RequiringMap<String, Object> map) {
            throw new UnsupportedOperationException(
                    SafeStringFormatter.sf("cannot convert map %s (key=%s)", map, key));
        }
    }
}
