/*
 * Empty marker interface implemented by the main-module preference store.
 */
package com.nortatec.module.main.preferences;

public interface MainManagerPreferenceConfig {
}
