/*
 * Declares three empty nested classes inside an interface, with no members anywhere.
 */
package com.nortatec.module.home.statistics;

public interface StatisticsType {

    class PnType{
    }


    class MnType{
    }

    class EnType {
    }


}
