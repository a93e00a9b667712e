/*
 * Stores entries in a doubly linked list in insertion order, with count kept in step by addEntry
 * and remove. Each iterator handed out is registered in a weak map, and remove notifies every
 * registered one before unlinking a node so each can move off it. The ascending and descending
 * iterators stop at an end node fixed when they were made, while ForwardIterator follows live
 * links from head.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered map backed by a doubly linked list. Live iterators are notified of removals
 * so they stay valid while entries are removed.
 */
public class LinkedMap implements Iterable {

	
	/**
	 * Called by remove with a node whose next and prev links are still intact.
	 */
	public static abstract class RemoveListener {
		abstract void onNodeRemoved(Node node);
	}
	
	/**
	 * Entry whose key and value cannot change, doubling as a list link; equals, hashCode and
	 * findEntry call methods on the key or value, so a null key or value throws
	 * NullPointerException there.
	 */
	static class Node implements Map.Entry {
		final Object key;
		final Object value;
		Node next;
		Node prev;
		
		Node(Object key, Object value) {
			this.key = key;
			this.value = value;
		}
		
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (obj instanceof Node) {
				Node node = (Node) obj;
				return key.equals(node.key) && value.equals(node.value);
			}
			return false;
		}

		public Object getKey() {
			return key;
		}

		public Object getValue() {
			return value;
		}

		public int hashCode() {
			return key.hashCode() ^ value.hashCode();
		}

		public Object setValue(Object arg0) {
			throw new UnsupportedOperationException("An entry modification is not supported");
		}

		public String toString() {
            return key + "=" + value;
        }
		
	}
	
	/**
	 * cursor is the node next() returns and end the last node it may return; end is fixed at
	 * creation, so entries appended afterwards are not reached.
	 */
	private static abstract class LinkedIterator extends RemoveListener implements Iterator{

		LinkedIterator(Node entry, Node last) {
			end = last;
			cursor = entry;
		}

		private Node computeNext() {
			if ((cursor == end) || (end == null))
				return null;
			return nextNode(cursor);
		}

		Node cursor;
		Node end;
		
		/**
		 * Ascending over A,B,C with cursor B and end C: removing B moves cursor to C, removing C
		 * moves end back to B, and removing the node that is both cursor and end ends the walk.
		 */
		public void onNodeRemoved(Node node) {
			if (end == node && node == cursor)
				end = cursor = null;
			if (end == node)
				end = prevNode(end);
			if (cursor == node)
				cursor = computeNext();
		}
		
		public Map.Entry next() {
			LinkedMap.Node rst = cursor;
			cursor = computeNext();
			return rst;
		}
		
		public boolean hasNext() {
			return cursor != null;
		}
		
		abstract Node nextNode(Node node);
		
		abstract Node prevNode(Node node);
	}
	
	static class AscendingIterator extends LinkedIterator {
		
		AscendingIterator(Node start, Node last) {
			super(start, last);
		}

		@Override
		Node nextNode(Node node) {
			return node.next;
		}

		@Override
		Node prevNode(Node node) {
			return node.prev;
		}
	}
	
	private static class DescendingIterator extends LinkedIterator {
		
		DescendingIterator(Node start, Node last) {
			super(start, last);
		}

		@Override
		Node nextNode(Node node) {
			return node.prev;
		}

		@Override
		Node prevNode(Node node) {
			return node.next;
		}
	}
	
	/**
	 * Reads the map's live head and links, so entries appended after creation are still visited;
	 * cursor is the last node returned and started means the next call returns head.
	 */
	public class ForwardIterator extends RemoveListener implements Iterator {

		private boolean started;
		private Node cursor;
		
		ForwardIterator() {
			started = true;	
		}
		
		@Override
		void onNodeRemoved(Node node) {
			// Steps back to the removed node's predecessor; with none, started is set so the next
			// call returns the new head.
			if (node == cursor)
				started = (cursor = cursor.prev) == null;	
		}

		@Override
		public Map.Entry next() {
			if (started) {
				started = false;
				cursor = head;
			} else
				cursor = cursor != null ? cursor.next : null;
			return cursor;
		}

		@Override
		public boolean hasNext() {
			if (started)
				return head != null;
			return (cursor != null) && cursor.next != null;
		}
		
	}
	
	Node head;
	private Node tail;
	/**
	 * Weak keys let iterators the caller has dropped be discarded without explicit removal; the
	 * Boolean value is only a placeholder.
	 */
	private final WeakHashMap iterators = new WeakHashMap();
	private int count = 0;
	
	public Map.Entry eldest() {
		return head;
	}
	
	/**
	 * Order-sensitive: entries must match pairwise by key and value at the same positions.
	 */
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		if (!(obj instanceof LinkedMap))
			return false;
		
		LinkedMap map = (LinkedMap) obj;
		
		if (size() != map.size())
			return false;
		
		Iterator iterator1 = iterator();
		Iterator iterator2 = map.iterator();
		
		while (iterator1.hasNext() && iterator2.hasNext()) {
			Map.Entry node1 = (Map.Entry) iterator1.next();
			Object obj1 = iterator2.next();
			if (node1 == null && obj1 != null || node1 != null && !node1.equals(obj1))
				return false;
		}
		
		return !iterator1.hasNext() && !iterator2.hasNext();
	}

	protected Node findEntry(Object key) {
		for (Node current = head; current != null; current = current.next)
			if (current.key.equals(key))
				return current;
		return null;
	}
	
	public Iterator descendingIterator() {
		Iterator iterator = new DescendingIterator(tail, head);
		iterators.put(iterator, Boolean.FALSE);
		return iterator;
	}
	
	public ForwardIterator forwardIterator() {
		ForwardIterator forward = new ForwardIterator();
		iterators.put(forward, Boolean.FALSE);
		return forward;
	}
	
	public int hashCode() {
		int hashCode = 0;
		for (Map.Entry entry : (Iterable<Map.Entry>) this) {
			hashCode += entry.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Appends without a duplicate check, which putIfAbsent does first; returns the node so
	 * CacheMap can index it.
	 */
	Node addEntry(Object key, Object value) {
		Node node = new Node(key, value);
		count++;
		Node tmpTail = tail;
		if (tmpTail == null) {
			head = node;
			this.tail = node;
		} else {
			tmpTail.next = node;
			node.prev = tmpTail;
			this.tail = node;
		}
		return node;
	}
	
	public Iterator iterator() {
		Iterator iterator = new AscendingIterator(head, tail);
		iterators.put(iterator, Boolean.FALSE);
		return iterator;
	}

	public Map.Entry newest() {
		return tail;
	}
	
	public Object putIfAbsent(Object key, Object value) {
		Node entry = findEntry(key);
		if (entry != null)
			return entry.value;
		addEntry(key, value);
		return null;
	}
	
	public Object remove(Object key) {
		Node node = findEntry(key);
		if (node == null)
			return null;
		
		count--;
		// Listeners run before the links change, since they step from the removed node to its
		// neighbours.
		if (!iterators.isEmpty()) {
			for (Iterator iterator = (iterators.keySet()).iterator(); iterator.hasNext();)
				((RemoveListener) iterator.next()).onNodeRemoved(node);
		}
		
		Node nodePrev = node.prev;
		if (nodePrev != null)
			nodePrev.next = node.next;
		else
			head = node.next;
		
		if (node.next != null)
			node.next.prev = nodePrev;
		else
			tail = nodePrev;
		
		node.next = null;
		node.prev = null;
		
		return node.value;
	}
	
	public int size() {
		return count;
	}
	
	public String toString() {
		StringBuilder string = new StringBuilder();
		string.append("[");
		Iterator iterator = iterator();
		while (iterator.hasNext()) {
			string.append(((Map.Entry) iterator.next()).toString());
			if (iterator.hasNext())
				string.append(", ");
		}
		return string.append("]").toString();
   }
}
