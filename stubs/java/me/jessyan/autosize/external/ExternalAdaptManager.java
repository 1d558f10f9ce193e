/* Stand-in for AndroidAutoSize's me.jessyan.autosize.external.ExternalAdaptManager: keeps the activities whose adaptation is cancelled. */
package me.jessyan.autosize.external;

import java.util.LinkedHashSet;
import java.util.Set;

public class ExternalAdaptManager {
    private final Set<String> cancelAdaptList = new LinkedHashSet<>();

    public ExternalAdaptManager addCancelAdaptOfActivity(Class<?> targetClass) {
        cancelAdaptList.add(targetClass.getCanonicalName());
        return this;
    }
}
