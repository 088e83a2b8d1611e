/*
 * Holds a named activity target as a package and class name pair.
 */
package com.brironia.shortcut.resolver;

public final class ComponentTarget {
    public String name;
    public String packageName;
    public String className;

}
