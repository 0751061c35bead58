// Stands in for the Component router's RouterErrorResult: a navigation failed (the app reads nothing of it; the cause is logged).
package com.xiaojinzi.component.impl;

public class RouterErrorResult {
}
