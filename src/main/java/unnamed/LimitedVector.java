/*
 * Vector that still accepts every element but prints a warning, with its name and current size,
 * when it already holds more than a limit of 1000 set once at class load.
 */
package unnamed;

import java.util.Vector;

public class LimitedVector extends Vector {
	/**
	 * One-element array shared by all instances and filled by the static initializer.
	 */
	private static int[] sizeLimit = new int[1];
	private String name;


	public synchronized boolean removeElement(Object element) {
		return super.removeElement(element);
	}

	public synchronized void removeElementAt(int index) {
		super.removeElementAt(index);
	}
	
	public synchronized void addElement(Object obj) {
		// The check is strict, so with 1000 elements nothing prints; the first warning comes when
		// 1001 are already present. The element is added either way.
		if(size() > sizeLimit[0]){

			// length of the vector exceeded
			System.out.println(StringDecoder.decode("1409121B14190E131409121B14190E131409121B14190E131409121B14190E131409121B14190E131409121B") + name + StringDecoder.decode("481B1B0A5545") + size());
		}
		super.addElement(obj);
	}
	
	public synchronized void insertElementAt(Object element, int index) {	
		// Same strict check as addElement.
		if(size() > sizeLimit[0]){
			// length of the vector exceeded
			System.out.println(StringDecoder.decode("1409121B14190E131409121B14190E131409121B14190E131409121B14190E131409121B14190E131409121B") + name + StringDecoder.decode("481B1B0A5545") + size());
		}
		
		super.insertElementAt(element, index);
	}

	private static void initSizeLimit() {
		sizeLimit[0] = 1000;

	}

	 
	private LimitedVector() {
		
	}
	
	public LimitedVector(String n) {
		name = n;
	}


	public synchronized void removeAllElements() {
		super.removeAllElements();
	}
	static {
		initSizeLimit();
	}
}
