/*
 * Orders themes by timestamp with the newest first: 200 sorts before 100, and equal stamps give 0.
 * Comparing instead of subtracting rules out overflow.
 */
package unnamed;

import java.util.Comparator;

final class ThemeComparator
    implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
    	Theme t1=(Theme)obj;
    	Theme t2=(Theme)obj1;
        return t1.getTimestamp()  > t2.getTimestamp() ?  -1 : (t1.getTimestamp() < t2.getTimestamp() ? 1 : 0);
    }

	
}
