package com.yandex.metrica;

import com.yandex.metrica.impl.ob.b;
import com.yandex.metrica.impl.ob.b$a;
import com.yandex.metrica.impl.ob.d;

import java.io.UnsupportedEncodingException;

public final class c$b extends d
{
    public final c$b d()
    {
        b_3 = 0L;
        c = 0;
        d = 0L;
        a_3 = -1;
        return this;
    }

    @Override
    public final void a(b output)
        throws b$a, UnsupportedEncodingException
    {
        // Fields 1 and 2 are written even when zero, but field 3 is written only when non-zero.
        output.a(1, b_3);
        output.c(2, c);
        if (d != 0L)
        {
            output.b(3, d);
        }
        super.a(output);
    }

    @Override
    protected final int c()
    {
        // This mirrors a(): 1 and 2 are always counted, and 3 only when it is non-zero.
        int i = (super.c() + b.c(1, b_3)) + b.f(2, c);
        if (d != 0L)
        {
            i += b.d(3, d);
        }
        return i;
    }

    public long b_3;
    public int c;
    public long d;

    public c$b()
    {
        d();
    }
}
