/*
 * Holds one text record's public fields and maps an index to a label from TextResources, where any
 * index other than 0, 1 or 2 gives an empty string.
 */
package nro;

import unnamed.TextResources;

public final class GameText
{
  public int id;
  private static int[] constants;
  public short type;
  public int param;
  public byte kind;
  public short iconId;
  public String name;
  /**
   * Starts at -1 from constants[0], which class initialization fills before any instance exists.
   */
  public short linkedId = (short)constants[0];
  public int level;
  public short subType;
  public int minValue;
  public int maxValue;
  public String info;
  public String description;
  
  static
  {
    initConstants();
  }
  
  /**
   * labelFor(2) matches constants[2] and returns thirdLabel, while labelFor(3) falls through to
   * "".
   */
  public static String labelFor(int index)
  {
    if (index == 0) {
      return TextResources.firstLabel;
    }
    if (index == constants[1]) {
      return TextResources.secondLabel;
    }
    if (index == constants[2]) {
      return TextResources.thirdLabel;
    }
    return "";
  }
  
  private static void initConstants()
  {
    constants = new int[3];
    constants[0] = -1;
    constants[1] = 1;
    constants[2] = 2;
  }
}
