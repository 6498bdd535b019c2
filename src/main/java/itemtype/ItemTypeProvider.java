/*
 * Contract for objects that report an integer item type through getItemType.
 */
package itemtype;

public interface ItemTypeProvider {
	int getItemType();
}
