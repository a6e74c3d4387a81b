/*
 * Maps a publisher to the ALS_PUBLISHERS table with property access, the annotations being on the
 * getters. Its bookCollection is the inverse of Book's publisher property. A book joins a
 * publisher by setting that property, not by being added to this collection.
 */
package nl.torvazo.ejb30.als;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Table(name="ALS_PUBLISHERS")
@Entity
public class Publisher{
        private Long id;
        private String name;
        private String website;

        private Collection<Book> bookCollection;

        /**
         * mappedBy names Book's publisher property as the owner of the foreign key, so this
         * collection is filled on reading and its changes are not written.
         */
        @OneToMany(mappedBy="publisher")
        public Collection<Book> getBookCollection(){
          return bookCollection;
        }
        public void setBookCollection(Collection<Book> _bookCollection){
          this.bookCollection=_bookCollection;
        }

        public void setId(Long _id) {
                this.id = _id;
        }
        /**
         * No generator is declared, so every publisher needs an id set by the caller before it is
         * saved.
         */
        @Column(name="ID", nullable=false)
        @Id
        public Long getId() {
                return this.id;
        }

        public void setName(String _name) {
                this.name = _name;
        }
      @Column(name = "NAME")
        public String getName() {
                return this.name;
        }
        public void setWebsite(String _website) {
                this.website = _website;
        }
      @Column(name = "WEBSITE")
        public String getWebsite() {
                return this.website;
        }
}
