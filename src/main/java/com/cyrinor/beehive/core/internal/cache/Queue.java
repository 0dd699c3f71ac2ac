package com.cyrinor.beehive.core.internal.cache;

import java.util.LinkedList;

/**
 * The class implments a simple queue. The queue can either be dynamic (size is unlimited)    
 * or static (size is limited). The queue must initially be constructed with one of the
 * two constructors. With the constructor without parameters, a dynamic queue is created.
 * The size of these queues can only grow. With an integer as initial size, a static
 * queue is created. The size of these queues can not be enlarged.
 * 
 * {@code new Queue()} will create a new dynamic queue, in which the size can grow as
 * needed.
 * 
 * {@code new Queue(10)} will create a static queue with a maximum size of 10 elements.
 * 
 */
public class Queue
{
    /**
     *  Base for the queue. It is a LinkedList which is further protected with several synchronized methods.
     */
    private LinkedList items = new LinkedList();
	
    /**
     * Contain the max size of the queue as long as it is static.
     */
	  private int maxSize	= 0;
	  
    /**
     * True, If the queue is limited, false otherwise.
     */
    private boolean isLimited	= false;

    /**
     * Default constructor, we create a dynamic queue.
     */
	public	Queue() 
	{
		super();
	}
	
	/**
     * Constructor, we create a static queue.
     * 
	 * @param aLimit
	 * 		Size of the static queue.
	 */
	public	Queue(int aLimit) 
	{
		super();
	      
		this.isLimited = true;
		// A limit of 0 or below makes every push throw.
		this.maxSize = aLimit;
	}

	/**
	 * Stores an object to the end of the queue.
	 * 
	 * @param anItem
	 *      Object which will be added to the queue. 
	 * @throws IndexOutOfBoundsException
	 *      IndexOutOfBoundsException, if the queue is static and full.
	 */
	public synchronized void push(Object anItem) throws IndexOutOfBoundsException
	{
	    // If the queue is static, we first have to check weather it is full or not.
	    if (this.isLimited && this.items.size() >= this.maxSize)
	    {
	        // If the queue is already filled with as much elements as the limit says
	        // we will throw an IndexOutOfBoundsException.
	        throw new IndexOutOfBoundsException("The maximum queue size is reached: " + this.maxSize);
	    }
	    
        // If the queue passed the limit-check, an object will be added to the list.
        this.items.add(anItem);
	    // Each push adds one item, so waking one waiting pop is enough.
	    notify();
	}
	
	/**
	 * The method reads and removes the first element in the queue.
	 * 
	 * @return
	 *      The java.lang.Object which was on top of the queue.
	 */
	public synchronized Object pop() 
	{
	  // Loops rather than checking once, because wait can return while the queue is still empty.
	  while (this.items.size() == 0) 
	  {
	      try {
	          // Interrupts are swallowed and waiting continues, so pop returns only with an item
	          // and the interrupt status is not restored.
	          wait();
	      }
	      catch (InterruptedException ex) { /* Just wait */ }
	  }
	  return items.remove(0);
	}

    /**
     * @return
     *      Returns the current length of the queue.
     */
	public int getQueueLength() 
	{
		return this.items.size();
	}
}
