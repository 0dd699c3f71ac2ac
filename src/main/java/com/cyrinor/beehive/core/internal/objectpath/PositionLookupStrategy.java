package com.cyrinor.beehive.core.internal.objectpath;

/**
 * Executes different strategies depending on the position where the lookup
 * happens. E.g. one strategy is executed at the head of the ObjectPath, i.e. at
 * the beginning of the evaluation. Another is executed somewhere in the
 * evaluation, the tail (at the end of the evaluation) or the body (all the other
 * calls).
 *
 */
public class PositionLookupStrategy extends LookupStrategy
{
    private LookupStrategy head;
    private LookupStrategy body;
    private LookupStrategy tail;

    public void setHeadStrategy(LookupStrategy head)
    {
        this.head = head;
    }

    public LookupStrategy getHeadStrategy()
    {
        return head;
    }

    public void setBodyStrategy(LookupStrategy body)
    {
        this.body = body;
    }

    public LookupStrategy getBodyStrategy()
    {
        return body;
    }

    public void setTailStrategy(LookupStrategy tail)
    {
        this.tail = tail;
    }

    public LookupStrategy getTailStrategy()
    {
        return tail;
    }

    @Override
    public LookupContext lookupObject(LookupContext context, ObjectPath pathStart, ObjectPath pathEnd)
    {
        if (pathStart == null)
            return context;

        ObjectPath tailStart = null;
        ObjectPath bodyStart = null;
        ObjectPath headStart = null;

        // The head handles only the first element, and the body starts at the second. For "a:b:c"
        // with head and tail: head a, body b, tail c.
        if (head != null)
        {
            headStart = pathStart;
            bodyStart = pathStart.getNext();
        }
        else
            // no head strategy defined
            bodyStart = pathStart;

        // if there's a tail strategy defined, find the start of the tail path
        if (tail != null)
        {
            // Walks to the last element before pathEnd, so the tail covers exactly one element. If
            // the head took the only element, tailStart stays null.
            tailStart = bodyStart;

            while (tailStart != null)
            {
                ObjectPath next = tailStart.getNext();
                if (next == pathEnd)
                    break;
                tailStart = next;
            }
        }
        else
            // no tail strategy defined
            tailStart = pathEnd;

        if (head != null)
            context = head.lookupObject(context, headStart, bodyStart);

        // The body strategy must be set. Body and tail run only if the head left a non-null,
        // unfinished result.
        if (head == null || (!context.isFinished() && context.getCurrent() != null))
        {
            // The body range stops before tailStart, so the tail element is not resolved twice.
            context = body.lookupObject(context, bodyStart, tailStart);

            if (tail != null && (!context.isFinished() && context.getCurrent() != null))
                context = tail.lookupObject(context, tailStart, pathEnd);
        }
        return context;
    }
}
