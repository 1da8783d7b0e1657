/*
 * Converts session data to and from JSON text in files. A default gets a freshly generated id, a
 * read parses the whole stream, and a write stores UTF-8 bytes.
 */
package unnamed;

import androidx.datastore.core.CorruptionException;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import kotlin.Unit;
import kotlin.text.Charsets;

public final class SessionDataSerializer implements DataSerializer {
   public final SessionIdFactory factory;

   public SessionDataSerializer(SessionIdFactory factory) {
      // Fails with NullPointerException at construction when no factory is given.
      factory.getClass();
      this.factory = factory;
   }

   @Override
   public final Object createDefault() {
      // Only the session id is filled; the other two fields start as null.
      return new SessionData(this.factory.generateSessionId(null), null, null);
   }

   @Override
   public final Object readFrom(FileInputStream input) {
      try {
         try {
            ScopeHolder json = ScopeHolder.instance;
            // Reads the whole stream into memory before decoding, so parsing always sees the
            // complete file.
            String text = kotlin.text.StringsKt.decodeToString(kotlin.io.ByteStreamsKt.readBytes(input));
            SerialModule module = json.serializersModule;
            return (SessionData) json.decodeFromString((Serializer) SessionData.Companion.serializer(), text);
         } catch (Exception e) {
            // Any decoding failure is wrapped in a CorruptionException that keeps the original
            // exception as its cause.
            throw new CorruptionException("Cannot parse session data", e);
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final Unit writeTo(Object sessionData, OutputHolder output) {
      try {
         SessionData data = (SessionData) sessionData;
         // Encodes with the same JSON instance and serializer that readFrom uses, so the written
         // text matches what reads expect.
         byte[] bytes = ScopeHolder.instance.encodeToString((Serializer) SessionData.Companion.serializer(), data).getBytes(Charsets.UTF_8);
         bytes.getClass();
         ((FileOutputStream) output.stream).write(bytes);
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
