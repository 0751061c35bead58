/*
 * Declares an empty class that holds one empty inner class.
 */
package com.lib.base.utils.digest;

public class HexDump {

  public class HexTablifier {
  }
}
