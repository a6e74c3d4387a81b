/*
 * Data-access facade over one application-managed EntityManager, built from persistence unit
 * "AlsPU" in the constructor and shared by every method. Reads use JPQL, the named query
 * "javaBooks", and native SQL mapped back onto Book. Some write methods (savePublisher,
 * changePublisher, saveBook, createBook) begin and commit their own resource-local transaction.
 * The others (modifyPublisher, persistPublisher, removePublisher) only reach the database when a
 * later commit happens, for example between startTransaction and endTransaction. startTransaction
 * must run before endTransaction.
 */
package nl.torvazo.ejb30.als;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;

public class LibraryService {
        private EntityManager _entityManager;
        /**
         * Set only by startTransaction; endTransaction commits whatever it holds.
         */
        private EntityTransaction transaction;

        public LibraryService() {
                    // "AlsPU" must name a persistence unit defined in persistence.xml.
                    EntityManagerFactory emf= Persistence.createEntityManagerFactory("AlsPU");
                    setEntityManager(emf.createEntityManager());
    }

        public EntityManager getEntityManager() {
                return _entityManager;
        }

        public void setEntityManager(EntityManager entityManager) {
                _entityManager = entityManager;
        }

        public List<Publisher> findAllPublishers() {
                return getEntityManager().createQuery("select object(o) from Publisher o").getResultList();
        }
        public Publisher findPublisher(Long _id) {
                return getEntityManager().find(Publisher.class,_id);
        }
        public List<Author> findAllAuthors() {
                return getEntityManager().createQuery("select object(o) from Author o").getResultList();
        }
        public Author findAuthor(Long _id) {
                return getEntityManager().find(Author.class,_id);
        }

        public Book findBook(Long _id) {
                return getEntityManager().find(Book.class,_id);
        }
        public List<Book> findAllBooks() {
                return getEntityManager().createQuery("select object(o) from Book o").getResultList();
        }
        public List<Book> findAllJavaBooks() {
                return getEntityManager().createQuery("select object(o) from Book o where lower(o.title) like '%java%'").getResultList();
        }
        public List<Book> findStevesBooks()
        {
          // The "in (b.authors)" clause is a collection-member join. A book with two authors named
          // Steve is returned twice, because there is no DISTINCT.
          return  getEntityManager()
              .createQuery("SELECT b from Book AS b, in (b.authors) AS author where author.firstName ='Steve'")

          .getResultList();

        }

        public List<Book> findJavaBooks() {
          return getEntityManager().createNamedQuery("javaBooks").getResultList();
        }
        /**
         * The title is lowercased but the parameter is not, so an uppercase subject never matches.
         * The parameter is wrapped in wildcards, so "xml" becomes "%xml%".
         */
        public List<Book> findAllBooksOnSubject(String subject) {
          Query query = getEntityManager().createQuery(
                 "select object(o) from Book o where lower(o.title) like :subject");
          query.setParameter("subject",'%'+ subject +'%');
          return query.getResultList();
        }
        public List<Book> findAllBooksOn(String subject) {
          // The database function regexp_like runs with the 'ci' flag for a case-insensitive
          // match. The pattern is the subject followed by "{1}", so "xml" gives "xml{1}". Rows are
          // mapped onto Book.
          Query q = getEntityManager().createNativeQuery(
              "select * from als_books where regexp_like(title, ?1 || '{1}','ci')", Book.class);
          q.setParameter(1, subject);
          return q.getResultList();
        }

        /**
         * IS EMPTY keeps only publishers whose bookCollection has no members.
         */
        public List<Publisher> findBooklessPublishers() {
          return getEntityManager().createQuery(
              "SELECT object(o) from Publisher o where o.bookCollection IS EMPTY").getResultList();
        }

        /**
         * The query joins publisher to its books, those books to their authors, and those authors
         * to all their books. It keeps rows where any of that author's books has "oracle" in its
         * title. Each result is Object[] {Publisher, Author}, with duplicates per path.
         * findSpecialPublishers runs the identical query.
         */
        public List findJavaPublishers() {
          return getEntityManager().
          createQuery("SELECT object(p), object(authors)  from Publisher AS p, in (p.bookCollection) AS books,"+
        " in (books.authors) authors , in (authors.books) books2 where lower(books2.title) like '%oracle%'  ")
          .getResultList();
        }
        public List findSpecialPublishers() {
          return getEntityManager().
          createQuery("SELECT object(p), object(authors)  from Publisher AS p, in (p.bookCollection) AS books,"+
        " in (books.authors) authors , in (authors.books) books2 where lower(books2.title) like '%oracle%'  ")
          .getResultList();
        }

        /**
         * With no GROUP BY the aggregate always yields exactly one row, so getSingleResult
         * applies. For an empty table the count is 0 and the max and min are null.
         */
        public Object findBookSummary() {
          return getEntityManager().createQuery(
          "SELECT max(b.publishYear), min(b.publishYear), count(b) from Book b")
          .getSingleResult();
        }
         public List<Book> findRecentBooks() {
          // row_number restarts for each pbr_id and orders by publish_year, then publish_month,
          // newest first. Keeping rn = 1 leaves one newest book per publisher; for example, of
          // books from 2004 and 2006 the 2006 book is kept. The selected columns cover the Book
          // mapping.
          return getEntityManager().createNativeQuery(
          "select * from (select book.title, book.id, book.isbn, book.publish_year, book.pbr_id, row_number() over (partition by pbr_id order by publish_year desc, publish_month desc) rn from ALS_BOOKS book) where rn =1  " , Book.class).getResultList();
        }
        public List<Author> findManAuthors() {
          // The explicit joins return an author once for each of their books whose publisher
          // website contains "man".
          return getEntityManager().createQuery("select object(o) from Author AS o JOIN o.books As b join b.publisher p where lower(p.website) like '%man%' ").getResultList();

        }

        public void modifyPublisher(Publisher publisher) {
                // merge returns a managed copy, but here it is only assigned to the parameter, so
                // the caller keeps its detached instance.
                publisher = getEntityManager().merge(publisher);
        }

        public void changePublisher(Publisher publisher) {
                   // The merge is flushed to the database when tx.commit() runs.
                   EntityTransaction tx = getEntityManager().getTransaction();
                   tx.begin();
                   publisher = getEntityManager().merge(publisher);
                   tx.commit();
                }

        public void savePublisher(Publisher publisher) {
                EntityTransaction tx = getEntityManager().getTransaction();
                tx.begin();
                        getEntityManager().persist(publisher);
                tx.commit();
        }
        public void persistPublisher(Publisher publisher) {
               // No transaction is started, so the insert waits for a later commit.
               getEntityManager().persist(publisher);
        }
        public void saveBook(Book book) {
                EntityTransaction tx = getEntityManager().getTransaction();
                tx.begin();
                        // Through CascadeType.ALL, the book's authors are persisted in the same
                        // transaction.
                        getEntityManager().persist(book);
                tx.commit();
        }

        public Publisher createPublisher(Long _id, String _name) {
                Publisher p=new Publisher();
                p.setId(_id);
                p.setName(_name);
                savePublisher(p);
                return p;
        }
        public Book createBook(Long _id, String _title) {
                Book book=new Book();
                book.setId(_id);
                book.setTitle( _title);
                EntityTransaction tx = getEntityManager().getTransaction();
                tx.begin();
                        getEntityManager().persist(book);
                tx.commit();
                return book;
        }
        public void removePublisher(Publisher p) {

                // remove accepts only a managed instance, so a detached publisher is merged first.
                getEntityManager().remove(getEntityManager().merge(p));
        }

        public Object reattach(Object p) {
                // Callers must use the returned managed copy; the argument stays detached.
                return getEntityManager().merge(p);
        }

        public void startTransaction() {
            // The transaction is kept so that endTransaction can commit it. Calling endTransaction
            // first leaves the field null.
            transaction = getEntityManager().getTransaction();
            transaction.begin();
        }

        public void endTransaction() {
                transaction.commit();
        }
}
