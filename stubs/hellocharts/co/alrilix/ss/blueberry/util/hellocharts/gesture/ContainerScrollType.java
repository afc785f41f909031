/*
 * Replacement for the app's own copy of the hellocharts chart library: this class hands the work
 * on to hellocharts-library 1.5.8 (com.github.lecho, package lecho.lib.hellocharts, Apache-2.0).
 */
package co.alrilix.ss.blueberry.util.hellocharts.gesture;

/**
 * Scroll direction of the chart's container. The library's enum of the same name can't be
 * extended, so the views map this one to it by name.
 */
public enum ContainerScrollType {
    /**
     * hellocharts also has VERTICAL.
     */
    HORIZONTAL
}
