/*
 * Single hook that implementers use to add their current settings to DebugHelper's output.
 */
package eu.pelrilio.spawns.config;

public interface Debuggable {
	void Debug();
}
