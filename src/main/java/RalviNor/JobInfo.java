package RalviNor;

/**
 * Minimal view of an upload job: readiness and file count.
 */
public interface JobInfo
{
	public boolean isReady(); // is it ready to go
	public int getCount(); // how many files I have
}
