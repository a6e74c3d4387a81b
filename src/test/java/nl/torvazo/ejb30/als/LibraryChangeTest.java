/*
 * Tests the writing jobs of LibraryService: creating, saving, persisting, merging, removing and
 * reattaching rows. Each test uses ids of its own so it never meets another test's rows. Most
 * tests write through the service, then call forgetAll to empty both the entity manager and the
 * shared cache. They then find the rows again, so the assertions check what the database holds.
 * Calls placed between startTransaction and endTransaction run in one transaction the test
 * controls.
 */
package nl.torvazo.ejb30.als;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.persistence.RollbackException;

import org.junit.Test;

/**
 * The jobs that create, change and remove rows, each test with ids of its own.
 */
public class LibraryChangeTest {
        /**
         * JUnit 4 makes a new instance of the test class for each test method, so each test gets a
         * service of its own.
         */
        private final LibraryService library = new LibraryService();

        /**
         * Clears the entity manager and the shared cache, so that what is found next is read from
         * the database.
         */
        private void forgetAll() {
                // The second-level cache is evicted as well, since clearing only the persistence
                // context could still let find be answered from that cache.
                library.getEntityManager().getEntityManagerFactory().getCache().evictAll();
                library.getEntityManager().clear();
        }

        @Test
        public void addsPublishers() {
                // Three ways in are used. createPublisher builds and stores in one call, and
                // savePublisher takes a built entity. persistPublisher needs the test to open and
                // close the transaction itself.
                library.createPublisher(101L, "Created");
                Publisher saved = new Publisher();
                saved.setId(102L);
                library.savePublisher(saved);
                Publisher persisted = new Publisher();
                persisted.setId(103L);
                library.startTransaction();
                library.persistPublisher(persisted);
                library.endTransaction();
                forgetAll();
                assertEquals("Created", library.findPublisher(101L).getName());
                assertNotNull(library.findPublisher(102L));
                assertNotNull(library.findPublisher(103L));
        }

        @Test
        public void addsBooksAndCascadesToNewAuthors() {
                library.createBook(201L, "Created Book");
                Author first = new Author();
                first.setId(201L);
                Author second = new Author();
                second.setId(202L);
                Book book = new Book();
                book.setId(202L);
                book.setTitle("Saved Book");
                // Publisher 1 comes from the sample data, so the new book refers to an existing
                // row.
                book.setPublisher(library.findPublisher(1L));
                // Neither author is stored directly, so the later assertion of two authors expects
                // saveBook to store them along with the book.
                book.setAuthors(Arrays.asList(first, second));
                library.saveBook(book);
                forgetAll();
                assertEquals("Created Book", library.findBook(201L).getTitle());
                assertEquals(2, library.findBook(202L).getAuthors().size());
        }

        @Test
        public void changesDetachedPublishers() {
                Publisher changed = library.createPublisher(301L, "Old");
                Publisher modified = library.createPublisher(302L, "Old");
                // Clearing detaches both publishers, so the later name and website changes can
                // reach the database only through changePublisher and modifyPublisher.
                library.getEntityManager().clear();
                changed.setName("Changed");
                library.changePublisher(changed);
                modified.setWebsite("www.modified.example");
                library.startTransaction();
                library.modifyPublisher(modified);
                library.endTransaction();
                forgetAll();
                assertEquals("Changed", library.findPublisher(301L).getName());
                assertEquals("www.modified.example", library.findPublisher(302L).getWebsite());
        }

        @Test
        public void removesADetachedPublisher() {
                Publisher publisher = library.createPublisher(401L, "Removed");
                // The publisher is detached before removal, so the test expects removePublisher to
                // accept an entity the context does not manage.
                library.getEntityManager().clear();
                library.startTransaction();
                library.removePublisher(publisher);
                library.endTransaction();
                forgetAll();
                assertNull(library.findPublisher(401L));
        }

        @Test
        public void reattachesADetachedPublisher() {
                Publisher publisher = library.createPublisher(501L, "Reattached");
                library.getEntityManager().clear();
                // The assertions expect a different, managed instance that carries the stored
                // name, not the detached argument made managed.
                Publisher managed = (Publisher) library.reattach(publisher);
                assertNotSame(publisher, managed);
                assertTrue(library.getEntityManager().contains(managed));
                assertEquals("Reattached", managed.getName());
        }

        @Test(expected = RollbackException.class)
        public void refusesABookWithoutTitle() {
                // A null title is expected to fail when committed, surfacing as a
                // RollbackException.
                library.createBook(601L, null);
        }

        @Test(expected = NullPointerException.class)
        public void endTransactionWithoutStartTransactionThrows() {
                // No startTransaction came first, so there is no transaction for endTransaction to
                // end, and the test expects a NullPointerException.
                library.endTransaction();
        }
}
