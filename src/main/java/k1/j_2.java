/*
 * Holds a, a null-safe equality test: identical references, or obj1.equals(obj2).
 */
package k1;

public abstract class j_2 {

	static boolean a(Object obj1, Object obj2) {
	return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
  }

}
