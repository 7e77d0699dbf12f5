package RalviNor;

/**
 * is implemented by each file filter I have.
 */

public interface FileAcceptor {

    /**
     * Return false to reject. WalkerThread stops at the first false and reports the file as a
     * problem.
     */
    public boolean accept(HashedFile file);
}
