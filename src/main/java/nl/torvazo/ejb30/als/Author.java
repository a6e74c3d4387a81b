/*
 * Maps a library author to the ALS_AUTHORS table with property access, because the @Id and @Column
 * annotations sit on the getters, so the persistence provider reads and writes state through these
 * getters and setters. The author holds no link column of its own for books. The many-to-many link
 * is owned by Book's authors property.
 */
package nl.torvazo.ejb30.als;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

@Table(name="ALS_AUTHORS")
@Entity
public class Author{
        private Long id;
        private String firstName;
        private String lastName;

        private Collection<Book> books;

        /**
         * mappedBy makes this the inverse side, so adding a book only to this collection writes
         * nothing; the link is stored only through Book's authors.
         */
        @ManyToMany(mappedBy="authors")
        public Collection<Book> getBooks(){
          return books;
        }
        public void setBooks(Collection<Book> _books){
          this.books=_books;
        }

        public void setId(Long _id) {
                this.id = _id;
        }
        /**
         * No generator is declared and ID may not be null, so the caller must set an id before
         * saving, as the tests do with setId.
         */
        @Column(name="ID", nullable=false)
        @Id
        public Long getId() {
                return this.id;
        }

        public void setFirstName(String _firstName) {
                this.firstName = _firstName;
        }
      @Column(name = "FIRST_NAME")
        public String getFirstName() {
                return this.firstName;
        }
        public void setLastName(String _lastName) {
                this.lastName = _lastName;
        }
      @Column(name = "LAST_NAME")
        public String getLastName() {
                return this.lastName;
        }
}
