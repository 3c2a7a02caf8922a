/*
 * Holds decoding state for one thread: bitmap decode options, a cancelled flag and an ALLOW or
 * CANCEL status that starts as ALLOW.
 */
package unnamed;

import android.graphics.BitmapFactory;

final class ThreadState
{
	public BitmapFactory.Options options;
	public boolean cancelled;
	public ThreadStatus state;
	
	
	ThreadState()
	{
		state = ThreadStatus.ALLOW;
	}
	
	
	@Override
	public final String toString()
	{
		return (new StringBuilder()).append("thread state = ").append(state == ThreadStatus.CANCEL ? 
		"Cancel" : state == ThreadStatus.ALLOW ? "Allow" : "?")
		.append(", options = ").append(options).toString();
	}
}
