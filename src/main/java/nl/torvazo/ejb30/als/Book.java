/*
 * JPA entity for a book, stored in table ALS_BOOKS. The mapping annotations sit on the getters, so
 * JPA reads and writes state through the getter and setter pairs rather than the fields. Each book
 * has one required publisher through the pbr_id column. Its authors are linked many-to-many
 * through the als_authorships join table. The class also declares the named query "javaBooks",
 * which LibraryService runs.
 */
package nl.torvazo.ejb30.als;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

/**
 * The title is lowercased before the match, so "Java", "JAVA" and "java" all hit the literal
 * '%java%'.
 */
@NamedQuery(name="javaBooks",
  query="select object(o) from Book o where lower(o.title) like '%java%' ")
@Table(name="ALS_BOOKS")
@Entity
public class Book{
        private Long id;
        private String isbn;
        private Long publishYear;
        private String title;

        private Publisher publisher;
        private Collection<nl.torvazo.ejb30.als.Author> authors;

        /**
         * Each join-table row pairs bok_id (this book's ID) with atr_id (an author's ID). With
         * CascadeType.ALL, persist, merge and remove on a book also apply to its authors.
         */
        @JoinTable(name="als_authorships", joinColumns = @JoinColumn(name="bok_id")
        ,inverseJoinColumns = @JoinColumn(name="atr_id"))
        @ManyToMany(cascade = CascadeType.ALL)
        public Collection<nl.torvazo.ejb30.als.Author> getAuthors(){
          return authors;
        }
        public void setAuthors(Collection<nl.torvazo.ejb30.als.Author> authors){
          this.authors=authors;
        }

        public void setPublisher(Publisher publisher) {
                this.publisher  = publisher;
        }
        /**
         * With optional=false, JPA requires a publisher whenever a book is written. pbr_id is also
         * the column that the native query in findRecentBooks partitions on.
         */
        @JoinColumn(name="pbr_id")
        @ManyToOne(optional=false)
        public Publisher getPublisher() {
                return publisher;
        }

        public void setId(Long _id) {
                this.id = _id;
        }
        /**
         * No generator is declared, so the caller must set the ID before persisting, as createBook
         * does.
         */
        @Column(name="ID", nullable=false)
        @Id
        public Long getId() {
                return this.id;
        }

        public void setIsbn(String _isbn) {
                this.isbn = _isbn;
        }
      @Column(name = "ISBN")
        public String getIsbn() {
                return this.isbn;
        }
        public void setPublishYear(Long _publishYear) {
                this.publishYear = _publishYear;
        }
      @Column(name = "PUBLISH_YEAR")
        public Long getPublishYear() {
                return this.publishYear;
        }
        public void setTitle(String _title) {
                this.title = _title;
        }
      @Column(name = "TITLE" , nullable=false)
        public String getTitle() {
                return this.title;
        }
}
