/*
 * Pairs a message type with either an output stream for building a packet or an input stream over
 * received bytes, depending on the constructor. Writers use getOutput and then toBytes, and
 * readers use getInput or readInt. close shuts whichever stream exists.
 */
package nro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PacketIO
{
  private ByteArrayOutputStream outBytes = null;
  private DataOutputStream outData = null;
  private ByteArrayInputStream inBytes = null;
  private DataInputStream inData = null;
  public byte msgType;
  
  static {initSizes();}
  /**
   * sizes is declared further down without an initializer, so the value set here is kept.
   */
  private static void initSizes() {
	  sizes = new int[1];
	  sizes[0] = 1024;
  }
  /**
   * Both streams stay null here, so getOutput and getInput return null and toBytes fails.
   */
  public PacketIO() {}
  
  public PacketIO(byte msgType) {///得到的是「输出流」
    this.msgType = msgType;
    outBytes = new ByteArrayOutputStream(sizes[0]);
    outData = new DataOutputStream(outBytes);
  }
  
  public PacketIO(byte msgType, byte[] msg)///得到的是「输入流」
  {
    this.msgType = msgType;
    inBytes = new ByteArrayInputStream(msg);
    inData = new DataInputStream(inBytes);
  }
  
  public DataOutputStream getOutput()
  {
    return outData;
  }
  
  public DataInputStream getInput()
  {
    return inData;
  }
  
  public byte[] toBytes()
  {
    return outBytes.toByteArray();
  }
  
  public void close()
  {
    try
    {
      if (inData != null)
        inData.close();
      if (outData != null)
        outData.close();
    }
    catch (IOException ex) {}

  }
  private static int[] sizes;///输出缓冲区的初始容量
  
  public int readInt()///读入一个整型
  {
    try 
    {
      return inData.readInt();	
    } 
    catch (Throwable x) 
    {
        // An EOFException from running past the end of the bytes passes through unchanged.
        throw rethrow(x);
    }
  }
  
  /**
   * The cast to the unchecked type parameter lets checked exceptions escape without a throws
   * clause.
   */
  @SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException rethrow(Throwable x)
	throws T
{
   throw (T)x;
   }
}
