.gz=application/gzip
.zip=application/zip
.bz2=application/x-bzip2
