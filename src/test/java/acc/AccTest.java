/*
 * Tests run acc_2 on a four-row PSSM fixture in three ways: main in-process with the written
 * features checked, read_profile called directly, and acc_2 in a child JVM so its usage and error
 * text can be captured. TemporaryFolder supplies output paths and removes them after each test.
 */
package acc;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AccTest
{
	// Four rows: A is 1,2,3,4, R is 2,-1,0,2, V is 7, the rest 0.
	static final String pssm="src/test/resources/test.pssm";

	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();

	@Test
	public void writesFeatures() throws Exception
	{
		String out=tmp.getRoot()+"/out";
		acc_2.main(new String[]{"acc","2",pssm,out});
		List<String> lines=Files.readAllLines(new File(out).toPath());
		// LG 2 gives two lags of 20 auto plus 380 cross values, 400 per lag.
		assertEquals(800,lines.size());
		// lag 1, auto A: 1.25/3
		assertEquals("0.416667",lines.get(0));
		// lag 1, cross (A,R) at 20+0*19+14-1: 3.625/3
		assertEquals("1.20833",lines.get(33));
		// lag 1, cross (R,A) at 20+14*19+0: -2.625/3
		assertEquals("-0.875",lines.get(286));
	}

	@Test
	public void readsProfileInAlphabeticalOrder() throws Exception
	{
		Vector<Vector<Double>> profile=new Vector<Vector<Double>>();
		assertTrue(acc_2.read_profile(pssm,profile,null));
		assertEquals(4,profile.size());
		assertEquals(4.0,profile.get(3).get(0),0);
		// Columns come back in alphabetical residue order, so R is column 14 and V column 17.
		assertEquals(2.0,profile.get(0).get(14),0);
		assertEquals(7.0,profile.get(0).get(17),0);
		// a row of just twenty values and a trailing space
		File f=tmp.newFile();
		// The second value lands on R and the last on V.
		Files.writeString(f.toPath(),"\n\n\n    1 M    1  2  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  0  7 \n\n");
		assertTrue(acc_2.read_profile(f.getPath(),profile,null));
		// A second read replaces the earlier rows instead of appending to them.
		assertEquals(1,profile.size());
		assertEquals(7.0,profile.get(0).get(17),0);
	}

	@Test
	public void checksArguments() throws Exception
	{
		String out=tmp.getRoot()+"/out";
		assertTrue(run("acc","2",pssm).startsWith("usage:java -jar acc.jar acc LG PSSM_file"));
		assertEquals("invalid value of LG -1\n",run("acc","-1",pssm,out));
		// A lag equal to the sequence length of 4 is rejected.
		assertTrue(run("acc","4",pssm,out).contains("too large value of LG(must be less than the length of the sequence)"));
		assertFalse(new File(out).exists());
	}

	static String run(String... args) throws Exception
	{
		List<String> cmd=new Vector<String>(List.of(System.getProperty("java.home")+"/bin/java","-cp",System.getProperty("java.class.path"),"acc.acc_2"));
		cmd.addAll(List.of(args));
		Process p=new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// Output is read to end of stream before waitFor, so the child's merged stdout and stderr
		// are all captured.
		String s=new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return s;
	}
}
