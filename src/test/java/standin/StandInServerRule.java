/*
 * Gives each test a StandInServer over an empty data folder inside a new temporary directory; the
 * server is started before the test and stopped after it, before the folder is deleted.
 */
package standin;

import java.io.File;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/** Runs a StandInServer over a fresh data folder around each test. */
public class StandInServerRule extends ExternalResource {
    private final TemporaryFolder tmp = new TemporaryFolder();
    public StandInServer server;
    public File data;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        data = tmp.newFolder("data");
        server = new StandInServer(data);
        server.start();
    }

    @Override
    protected void after() {
        server.stop();
        tmp.delete();
    }
}
