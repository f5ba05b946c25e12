/*
 * Stand-in for the Ping++ libone helper com.pingplusplus.libone.MResource, written for this project:
 * looks a resource up by type and name in the app's own package.
 */
package com.pingplusplus.libone;

import android.content.Context;

public class MResource {

    /** className is the resource type ("layout", "id", ...); 0 when there is no such resource. */
    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
