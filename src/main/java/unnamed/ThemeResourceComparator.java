/*
 * Sorts resources by getOrder from high to low: order 5 comes before 2, and equal orders give 0.
 */
package unnamed;

import java.util.Comparator;

final class ThemeResourceComparator
    implements Comparator
{

    @Override
    public final int compare(Object obj, Object obj1)
    {
    	ThemeResource r1=(ThemeResource)obj;
    	ThemeResource r2=(ThemeResource)obj1;
        return r1.getOrder() < r2.getOrder() ? 1 : (r1.getOrder() > r2.getOrder() ? -1 : 0);
    }

	
}
