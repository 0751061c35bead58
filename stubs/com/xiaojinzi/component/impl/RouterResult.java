// Stands in for the Component router's RouterResult: a navigation succeeded (the app reads nothing of it).
package com.xiaojinzi.component.impl;

public class RouterResult {
}
