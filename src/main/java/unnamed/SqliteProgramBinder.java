/*
 * Adapts an Android SQLiteProgram to ProgramBinder by forwarding each bind call and close to the
 * wrapped statement unchanged, so column indices follow SQLiteProgram's 1-based numbering.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteProgramBinder implements ProgramBinder {
    public final SQLiteProgram statement;

    public SqliteProgramBinder(SQLiteProgram statement) {
        // getClass() works only as a null check here: a null statement throws NullPointerException
        // at construction.
        statement.getClass();
        this.statement = statement;
    }

    @Override
    public final void bindNull(int column) {
        this.statement.bindNull(column);
    }

    @Override
    public final void close() {
        this.statement.close();
    }

    @Override
    public final void bindString(int column, String value) {
        // A null string throws NullPointerException before binding, so SQL NULL has to go through
        // bindNull.
        value.getClass();
        this.statement.bindString(column, value);
    }

    @Override
    public final void bindDouble(int column, double value) {
        this.statement.bindDouble(column, value);
    }

    @Override
    public final void bindLong(int column, long value) {
        this.statement.bindLong(column, value);
    }

    @Override
    public final void bindBlob(int column, byte[] value) {
        this.statement.bindBlob(column, value);
    }
}
