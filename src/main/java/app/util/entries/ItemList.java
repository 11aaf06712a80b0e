/*
 * Joins a raw java.util.List with Kotlin's mapped-collection marker, adding no methods.
 */
package app.util.entries;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ItemList extends List, KMappedMarker {}
