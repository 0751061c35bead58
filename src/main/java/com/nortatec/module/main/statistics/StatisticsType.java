/*
 * Interface that only declares two empty nested classes, MnType and PnType.
 */
package com.nortatec.module.main.statistics;

public interface StatisticsType {

    class MnType {}

    class PnType {}
}
