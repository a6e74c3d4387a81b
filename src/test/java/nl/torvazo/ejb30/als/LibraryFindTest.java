/*
 * Tests the reading queries of LibraryService against the sample rows loaded from data.sql. They
 * cover counts, title searches, joins across publishers and authors, a summary row and the newest
 * book per publisher. Lists of books are reduced by ids to sorted ids, so the assertions never
 * depend on the order a query returns.
 */
package nl.torvazo.ejb30.als;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The find jobs against the sample library of data.sql. Surefire runs each test class in a JVM
 * of its own, so no other class's changes reach these rows.
 */
public class LibraryFindTest {
        private final LibraryService library = new LibraryService();

        /**
         * Sorting makes the comparison order-free: books returned as 4, 1, 6 give [1, 4, 6].
         */
        private static List<Long> ids(List<Book> books) {
                List<Long> ids = new ArrayList<Long>();
                for (Book book : books) {
                        ids.add(book.getId());
                }
                Collections.sort(ids);
                return ids;
        }

        @Test
        public void findsPublishers() {
                assertEquals(4, library.findAllPublishers().size());
                assertEquals("Manning House", library.findPublisher(2L).getName());
        }

        @Test
        public void findsAuthors() {
                assertEquals(5, library.findAllAuthors().size());
                assertEquals("Jansen", library.findAuthor(4L).getLastName());
        }

        @Test
        public void findsBooksWithTheirPublisherAndAuthors() {
                assertEquals(8, library.findAllBooks().size());
                Book book = library.findBook(4L);
                assertEquals("Manning House", book.getPublisher().getName());
                assertEquals(2, book.getAuthors().size());
        }

        @Test
        public void findsJavaBooksWhateverTheCase() {
                // Both searches must return books 1, 4 and 6, so a difference in letter case in
                // the titles may not change either result.
                assertEquals(Arrays.asList(1L, 4L, 6L), ids(library.findAllJavaBooks()));
                assertEquals(Arrays.asList(1L, 4L, 6L), ids(library.findJavaBooks()));
        }

        @Test
        public void findsStevesBooks() {
                assertEquals(Arrays.asList(1L, 2L, 4L), ids(library.findStevesBooks()));
        }

        @Test
        public void findsBooksOnASubject() {
                assertEquals(Arrays.asList(2L, 5L), ids(library.findAllBooksOnSubject("xml")));
        }

        @Test
        public void findsBooksOnARegularExpressionWhateverTheCase() {
                // The capitalised term "Xml" must give the same books, 2 and 5, as the lower-case
                // subject search above.
                assertEquals(Arrays.asList(2L, 5L), ids(library.findAllBooksOn("Xml")));
        }

        @Test
        public void findsBooklessPublishers() {
                List<Publisher> bookless = library.findBooklessPublishers();
                // Four publishers exist, and exactly one of them has no books.
                assertEquals(1, bookless.size());
                assertEquals("Quiet Shelf", bookless.get(0).getName());
        }

        @Test
        public void findsPublishersOfAuthorsOfOracleBooks() {
                // Each row is a publisher and author pair. Manning House with Jansen is expected
                // twice, so duplicate pairs must be kept. The built strings are sorted before
                // comparing.
                List<String> expected = Arrays.asList("Blue Owl Books Jansen", "Manning House Jansen", "Manning House Jansen");
                // The same expected pairs are checked against two queries, so both must return
                // identical rows.
                for (List<?> rows : Arrays.asList(library.findJavaPublishers(), library.findSpecialPublishers())) {
                        List<String> pairs = new ArrayList<String>();
                        for (Object row : rows) {
                                Object[] pair = (Object[]) row;
                                pairs.add(((Publisher) pair[0]).getName() + " " + ((Author) pair[1]).getLastName());
                        }
                        Collections.sort(pairs);
                        assertEquals(expected, pairs);
                }
        }

        @Test
        public void summarisesTheBooks() {
                // The summary is a single row of three Long values: newest year 2009, oldest year
                // 2003 and 8 books, the same figures the client report prints.
                assertEquals(Arrays.asList(2009L, 2003L, 8L), Arrays.asList((Object[]) library.findBookSummary()));
        }

        @Test
        public void findsTheMostRecentBookOfEachPublisher() {
                // Three publishers have books and one has none, so the result holds one newest
                // book for each of the three: 1, 6 and 8.
                assertEquals(Arrays.asList(1L, 6L, 8L), ids(library.findRecentBooks()));
                assertEquals("0-100-00006-6", library.findBook(6L).getIsbn());
        }

        @Test
        public void findsAuthorsOfAManPublisher() {
                HashSet<String> names = new HashSet<String>();
                // Last names go into a set, so an author returned more than once counts once and
                // the order is ignored.
                for (Author author : library.findManAuthors()) {
                        names.add(author.getLastName());
                }
                assertEquals(new HashSet<String>(Arrays.asList("Jansen", "Harper", "Berg")), names);
        }
}
