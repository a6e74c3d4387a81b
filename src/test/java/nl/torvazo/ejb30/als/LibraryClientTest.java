/*
 * Runs LibraryClient.main with System.out redirected into a byte buffer, then checks that the
 * printed report holds given lines about the sample library. The original stream is restored in a
 * finally block, so an exception from main does not leave later output captured.
 */
package nl.torvazo.ejb30.als;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class LibraryClientTest {
        @Test
        public void printsTheReportOfTheSampleLibrary() {
                PrintStream out = System.out;
                ByteArrayOutputStream report = new ByteArrayOutputStream();
                System.setOut(new PrintStream(report));
                try {
                        LibraryClient.main(new String[0]);
                } finally {
                        System.setOut(out);
                }
                String text = report.toString();
                // %n is the platform line separator, so the last expected text needs "Blue Owl
                // Books" and "Jansen" on consecutive lines on any system.
                for (String line : new String[] {"Most recent book is from 2009", "Oldest book is from 2003",
                                "There are 8 books altogether.", "Enterprise JAVA Beans 3.0 published in 2007",
                                "XML Schema Design published by Blue Owl Books", " * Steve Lind",
                                String.format("Blue Owl Books%nJansen%n")}) {
                        assertTrue(line, text.contains(line));
                }
                // Only the text from the heading on is searched, so an earlier " published in "
                // cannot pass this check. If the heading is missing, indexOf gives -1 and
                // substring throws.
                assertTrue(text.substring(text.indexOf("Most recent book for each Publisher:")).contains(" published in "));
        }
}
