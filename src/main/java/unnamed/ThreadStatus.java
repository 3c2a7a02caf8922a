/*
 * Lists the two statuses a ThreadState can hold; ALLOW is the default.
 */
package unnamed;

enum ThreadStatus
{
	CANCEL, ALLOW;
}
