/*
 * Holds a list of items as a message type built on MessageBase. A static block creates and
 * registers one default instance, parseFrom decodes bytes through it, and dynamicMethod answers
 * numbered requests with a flag, schema info, a new instance, a builder, the default instance or a
 * shared parser.
 */
package unnamed;

import java.io.IOException;

import java.util.List;

public final class SearchResults extends MessageBase {
   private static final SearchResults DEFAULT_INSTANCE;
   private static volatile MessageParser PARSER;
   /**
    * Starts as the shared empty list, so a fresh instance yields an empty list rather than null.
    */
   private MessageList items = MessageArrayList.EMPTY;

   static {
      SearchResults instance = new SearchResults();
      DEFAULT_INSTANCE = instance;
      MessageBase.registerDefaultInstance(SearchResults.class, instance);
   }

   public static SearchResults parseFrom(byte[] data, MessageExtensions registry) throws IOException {
      return (SearchResults)MessageBase.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   @Override
   public final Object dynamicMethod(int method) {
      // Requests count from one, so method 7 gives index 6 and the parser branch, while method 2
      // gives index 1 and reaches the throw.
      int index = method - 1;
      if (index != 0) {
         if (index != 2) {
            if (index != 3) {
               if (index != 4) {
                  if (index != 5) {
                     if (index != 6) {
                        throw null;
                     } else {
                        // Lazily creates the shared parser.
                        MessageParser parser = PARSER;
                        if (parser == null) {
                           // The second read under the lock keeps racing threads from each
                           // building a parser, and the volatile field lets readers outside the
                           // lock see a fully built one.
                           synchronized (SearchResults.class) {
                              parser = PARSER;
                              if (parser == null) {
                                 parser = new DefaultParser(DEFAULT_INSTANCE);
                                 PARSER = parser;
                              }
                           }
                        }
                        return parser;
                     }
                  } else {
                     return DEFAULT_INSTANCE;
                  }
               } else {
                  return new SearchResultsBuilder(DEFAULT_INSTANCE);
               }
            } else {
               return new SearchResults();
            }
         } else {
            Object[] objects = new Object[]{""};
            SearchResults instance = DEFAULT_INSTANCE;
            return new MessageSchemaInfo(instance, "", objects);
         }
      } else {
         return (byte) 1;
      }
   }

   /**
    * Returns the stored list itself, not a copy.
    */
   public final List getItems() {
      return this.items;
   }
}
