/*
 * Console program that creates a LibraryService, which opens the "AlsPU" persistence unit, and
 * prints the results of five queries in sequence. The queries are: a year and count summary, books
 * by authors named Steve, books with "xml" in the title, publisher and author pairs, and the
 * newest book per publisher. Authors and publishers are read through the entity getters while the
 * service's single entity manager is still open.
 */
package nl.torvazo.ejb30.als;

import java.util.Collection;
import java.util.Iterator;

public class LibraryClient{
  public static void main(String[] args){
     LibraryService library=new LibraryService();

    System.out.println("Summary of all books:");
    // The aggregate query yields one row as Object[] {max year, min year, count}. For example,
    // books from 1999 and 2005 print 2005, 1999 and 2.
    Object[] summary=(Object[])library.findBookSummary();
    System.out.println("Most recent book is from " + summary[0]);
    System.out.println("Oldest book is from " + summary[1]);
    System.out.println("There are " + summary[2] + " books altogether.");
    System.out.println("Find all books written by Steve:");
    for(Book book : library.findStevesBooks()) {
      System.out.println(book.getTitle()+ " published in " +book.getPublishYear());
      for(Author author: book.getAuthors())
      {
            System.out.println( " * " + author.getFirstName() + " " + author.getLastName());
      }
    }
    System.out.println("List all Books on XML:");
    // The subject must be lowercase, because only the title is lowercased in the query.
    for(Book book : library.findAllBooksOnSubject("xml")) {
      System.out.println(book.getTitle()+ " published by " +book.getPublisher().getName());
      for(Author author: book.getAuthors())
      {
            System.out.println( " * " + author.getFirstName() + " " + author.getLastName());
      }
    }
    System.out.println("That's all on XML, folks!");


    System.out.println("List all Publishers that have published a book for an author who has written a book with oracle in its name:");
    Collection publishers = library.findJavaPublishers();
    for(Iterator iterator = publishers.iterator(); iterator.hasNext();) {
      // Each row holds the selected objects in SELECT order, Publisher first and then Author. A
      // pair repeats once for every book path that matches.
      Object[] resultElement=(Object[])iterator.next();
      Publisher publisher=(Publisher)resultElement[0];
      System.out.println(publisher.getName());
      Author  author= (Author)resultElement[1];
      System.out.println(author.getLastName());
    }
    System.out.println("Most recent book for each Publisher:");
    // The native query returns at most one book per publisher.
    for(Book book : library.findRecentBooks()) {
      System.out.println(book.getTitle()+ " published in " +book.getPublishYear());
      for(Author author: book.getAuthors())
      {
            System.out.println( " * " + author.getFirstName() + " " + author.getLastName());
      }
    }

  }
}
